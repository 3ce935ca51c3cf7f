/*
 * Pairs the image list view, which receives pages or an empty result, with the presenter that
 * fetches one page by start, limit and resolution.
 */
package com.baidu.netdisk.car.ui.image;

import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

/**
 * 图片列表的契约接口
 */
public interface ImageListContract {

    interface View extends BaseContract.View {
        //设置数据
        void showImageList(List<ImageListItem> lists, boolean isLastPage, int cursor);
        /**
         * Called instead of showImageList when a page has no items.
         */
        void showNoCollectView();
    }

    interface Presenter extends BaseContract.Presenter<View> {
        //获取图片列表
        void getImageList(int start,int limit,String resulotion);
    }

}
