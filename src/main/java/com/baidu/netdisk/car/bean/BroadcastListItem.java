package com.baidu.netdisk.car.bean;

import lombok.Data;

import java.io.Serializable;

/**
 * One broadcast entry of the broadcast list response.
 */
@Data
public class BroadcastListItem implements Serializable{

    private String name;

    /**
     * Primitive fields fall back to zero when the key is missing, so zero cannot be told apart
     * from absent.
     */
    private long ctime;

    private int bstype;

    private int mb_id;

    private int file_count;

    private String mtime;

    private int status;

    private int btype;
}
