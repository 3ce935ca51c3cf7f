/*
 * Carries a list of SearchFileItem entries with has_more, errno, errmsg and requestId; boxed
 * fields may stay null.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 搜索云盘文件结果
 */

@Data
public class SearchFileResult implements Serializable {

    private Integer has_more;

    private Integer errno;

    private String errmsg;

    private Long requestId;

    private List<SearchFileItem> list;
}
