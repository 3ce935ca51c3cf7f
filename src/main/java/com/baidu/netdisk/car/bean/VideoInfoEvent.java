/*
 * Pairs a video list item with the position currently being played.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

/**
 * 播放视频事件
 */
@Data
public class VideoInfoEvent {
    private VideoListItem videoListItem;
    private Integer position;     //正在播放的Position
}
