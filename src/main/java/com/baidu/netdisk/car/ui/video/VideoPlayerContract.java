/*
 * Contract between the video player screen and its presenter: the presenter resolves a list item
 * to something playable, and the view either plays it or shows the 400 error.
 */
package com.baidu.netdisk.car.ui.video;

import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

public interface VideoPlayerContract {
    interface View extends BaseContract.View {
        void play(String url);

        void show400Error();
    }

    interface Presenter extends BaseContract.Presenter<View> {
        void getVideoInfo(VideoListItem videoInfo, String vipType);
    }
}
