/*
 * Pairs a position with a VideoListItem; Lombok generates the accessors.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class HidePlayListEvent {
    private Integer position;
    private VideoListItem videoListItem;
}
