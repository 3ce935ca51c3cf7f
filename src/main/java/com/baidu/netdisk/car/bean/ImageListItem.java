/*
 * Describes one image: name, id, checksum, parent path, server times, byte size, pixel dimensions
 * and thumbnails.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageListItem  implements Serializable {

    private String filename;
    private Long fs_id;
    private String md5;
    private String parent_path;
    private long server_ctime;
    private long server_mtime;
    private long size;
    private int width;
    private int height;
    /**
     * Java serialization of this item fails unless this Thumb is Serializable or null.
     */
    private Thumb thumbs;

}
