/*
 * Holds one file entry whose fields are named exactly as the snake_case keys, and its primitive
 * fields read 0 rather than null when unset.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FileListItem implements Serializable {
    private int category;
    private int dir_empty;
    private String server_filename;
    private long fs_id;
    private int isdir;
    private String md5;
    private String path;
    private long server_ctime;
    private long server_mtime;
    private long local_ctime;
    private long local_mtime;
    private long size;
    private Thumb thumbs;
}
