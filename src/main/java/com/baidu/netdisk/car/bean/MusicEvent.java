/*
 * Event tagged by an int type, one of the TYPE_ constants, with optional audio payloads: broadcast
 * items, a category list and path, a file id, current and next track info, and a delete-all flag.
 */
package com.baidu.netdisk.car.bean;

import com.baidu.netdisk.car.media.MusicItemInfo;

import java.util.List;

import lombok.Data;

@Data
public class MusicEvent {

    public static final int TYPE_BROADCAST = 0;//广播音频
    public static final int TYPE_PREPARED = 1;//广播音频准备播放
    public static final int TYPE_ALLAUDIO = 2;//音频分类下列表
    public static final int TYPE_CATEGORY = 3;//音频分类
    public static final int TYPE_CATEGORY_INFO = 4;//音频详情
    public static final int TYPE_DLINK = 5;//获取音频Dlink
    public static final int TYPE_ERROR = 6;//音频播放错误
    public static final int TYPE_DELETE = 7;//删除音频
    public static final int TYPE_MODE = 8;//播放模式

    //广播音频列表
    private List<BroadcastFileListResult.ListDTO> items;

    private int type;

    private int position;

    //当前分类下音频列表
    private List<VideoListItem> allListItem;
    //当前分类地址
    private String catePath;
    //当前音频文件id
    private long fs_id;
    //是否点击的是视频条目
    private boolean isVideo;
    //当前准备音频item
    private MusicItemInfo itemInfo;
    //当前准备音频的下个item
    private MusicItemInfo nextInfo;
    //是否全部删除
    private boolean isDeleteAll;


    /**
     * Leaves type at 0, which equals TYPE_BROADCAST.
     */
    public MusicEvent(){}

    /**
     * Sets only type; the payload fields keep their defaults until set.
     */
    public MusicEvent(int type){
        this.type = type;
    }

    /**
     * Extra setter with its own spelling, assigning the same field as Lombok's setAllListItem.
     */
    public void setALllist(List<VideoListItem> allListItem){
        this.allListItem = allListItem;
    }


}
