package com.baidu.netdisk.car.media;

import lombok.Data;

/**
 * One entry of the play queue.
 */
@Data
public class MusicItemInfo {

    private String filename;

    private long fs_id;

    private String path;
}
