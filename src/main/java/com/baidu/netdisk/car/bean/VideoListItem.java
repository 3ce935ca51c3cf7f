/*
 * Describes one file entry of a list response, filled by Gson from keys that match these
 * snake_case field names.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoListItem implements Serializable {
    private String server_mtime;
    /**
     * Primitive fields such as category and isdir read as 0 when absent from the JSON, so a
     * missing value looks like zero.
     */
    private int category;
    private String order;
    private Long fs_id;
    private long server_ctime;
    private int wpfile;
    private int isdir;
    private long local_mtime;
    private String size;
    private String md5;
    private int share;
    private String path;
    private Thumb thumbs;
    private long local_ctime;

    private String object_key;

    /**文件名
     */
    private String server_filename;

    private SearchFileItem searchFileItem;
}
