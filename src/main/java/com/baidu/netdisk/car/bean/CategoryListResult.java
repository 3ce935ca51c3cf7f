/*
 * Carries one page of video items with its cursor, error fields and a has_more value stored as
 * text.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CategoryListResult implements Serializable {
    private Integer cursor;
    private Integer errno;
    private String errmsg;
    private String has_more;
    private List<VideoListItem> list;
}
