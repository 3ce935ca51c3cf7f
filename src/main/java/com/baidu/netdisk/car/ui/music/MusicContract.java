/*
 * Declares the presenter and view pair for the music screen: the presenter loads user info, and
 * the view shows the user name or a page saying there are no favorites.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

public interface MusicContract {

    interface Presenter extends BaseContract.Presenter<MusicContract.View> {

        /**
         * 获取用户信息
         */
        void getUserInfo();

    }

    interface View extends BaseContract.View {

        /**
         * 显示无收藏页面
         */
        void showNoCollectView();

        /**
         * 展示用户名
         */
        void showUsername(UserInfo userInfo);

    }
}
