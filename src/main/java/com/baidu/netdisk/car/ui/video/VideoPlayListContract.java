/*
 * Contract between the play-list panel and its presenter: the presenter loads a page of items for
 * a video, and the view receives them with a last-page flag.
 */
package com.baidu.netdisk.car.ui.video;

import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface VideoPlayListContract {
    interface View extends BaseContract.View {
        void showList(List<VideoListItem> items, boolean isEnd);
    }

    interface Presenter extends BaseContract.Presenter<View> {
        void getList(VideoListItem videoListItem, int page);
    }
}
