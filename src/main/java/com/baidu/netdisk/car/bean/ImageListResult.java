/*
 * One page of an image listing, with a paging cursor, has_more flag, errno status and items.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
//图片列表  数据实体
public class ImageListResult implements Serializable {

    /**
     * Wrapper types stay null when a value is never set.
     */
    private Integer cursor;
    private Integer errno;
    private String errmsg;
    private Integer has_more;
    private Long request_id;
    private List<ImageListItem> list;



}
