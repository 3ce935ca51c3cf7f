/*
 * Declares the presenter and view pair for a broadcast's file list: the presenter fetches a page
 * by item offset and broadcast id, and the view receives the page with a last-page flag, or an
 * error.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface MusicBoradListContract {
    interface Presenter extends BaseContract.Presenter<MusicBoradListContract.View> {

        /**
         * 根据广播id，获取电台列表
         */
        void getBoradList(int start,int mbId);

    }

    interface View extends BaseContract.View {

        /**
         * 展示列表
         */
        void showList(List<BroadcastFileListResult.ListDTO> result,boolean isLastPage);

        // 显示没有网络
        void showError();
    }
}
