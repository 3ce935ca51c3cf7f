/*
 * Lombok-generated data holder carrying a video item, its position and two flags.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class AskVideoInfoEvent {
    private VideoListItem videoListItem;
    private Integer position;
    private boolean isComple;
    private boolean isPrev;
}
