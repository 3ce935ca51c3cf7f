/*
 * Pairs a presenter that fetches one page of videos by number with a view that receives that
 * page's items and a last-page flag.
 */
package com.baidu.netdisk.car.ui.video;

import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface VideoListContract {
    interface Presenter extends BaseContract.Presenter<View> {
        void getList(int page);
    }

    interface View extends BaseContract.View {
        void showVideoList(List<VideoListItem> list, boolean lastPage);
    }
}
