/*
 * Gson-mapped file listing response holding the errno and errmsg status, request identifiers and
 * the FileListItem entries; @SerializedName binds each snake_case JSON key to its camelCase field.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class FileListResult {

    @SerializedName("errno")
    private Integer errno;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("guid_info")
    private String guidInfo;

    @SerializedName("request_id")
    private Long requestId;

    @SerializedName("guid")
    private Integer guid;

    @SerializedName("list")
    private List<FileListItem> list;

}
