/*
 * Serializable record of one file entry with names, path, size, md5, ids, timestamps, dimensions
 * and a nested Thumb; Lombok @Data supplies accessors, equals and hashCode.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchFileItem implements Serializable {
    private int category;

    private long date_taken;

    private String dlink;

    private String filename;

    private int share;

    private String oper_id;

    private int extent_tinyint1;

    private int wpfile;

    private int delete_type;

    private String server_filename;

    private long fs_id;

    private int height;

    private int duration;

    private int isdir;

    private String md5;

    private String path;

    private long server_ctime;

    private long server_mtime;

    private long local_ctime;

    private long local_mtime;

    private long size;

    /**
     * Thumb implements Serializable too, which default Java serialization of this item needs.
     */
    private Thumb thumbs;

    private int width;

}
