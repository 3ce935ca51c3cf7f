/*
 * Declares the presenter and view pair for music lists, with three queries that each take an item
 * offset: all audio, the favorites list, and the details of one favorite. Each query has its own
 * view callback, which receives the page and a last-page flag. showNoCollectView takes a type that
 * selects which empty page to show.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.BroadcastListItem;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface MusicListContract {

    interface Presenter extends BaseContract.Presenter<MusicListContract.View>{

        /**
         * 获取全部音乐
         */
        void getAllAudioList(int start);

        /**
         * 获取收藏列表
         */
        void getCollectList(int start);

        /**
         * 获取收藏的列表详情
         */
        void getCollectDetails(int collectId,int start);

    }

    interface View extends BaseContract.View {

        /**
         * 显示音乐列表
         */
        void showMusicList(List<BroadcastListItem> result,boolean isLastPage);

        /**
         * 展示 全部音乐
         */
        void showAllAudio(List<VideoListItem> result,boolean isLastPage);

        /**
         * 显示无收藏页面
         */
        void showNoCollectView(int type);

        /**
         * 展示收藏的详情列表
         */
        void showCollectDetails(List<BroadcastFileListResult.ListDTO> result,boolean isLastPage);

    }
}
