/*
 * Declares the two roles of the image player screen: the view fills its pager through showImage,
 * and the presenter turns image items into page fragments for that pager.
 */
package com.baidu.netdisk.car.ui.image;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

/**
 * @Description : 图片播放界面
 */
public interface ImagePlayerContract {
    interface View extends BaseContract.View {

        //为viewpager添加数据
        void showImage();

        void addOtherImage();
    }

    interface Presenter extends BaseContract.Presenter<ImagePlayerContract.View> {

        void getCollectList(int currentId);
        /**
         * Returns one fragment per item, in the order of the list, for use as pager pages.
         */
        List<Fragment> getImageViewList(Context context, List<ImageListItem> list);
    }
}
