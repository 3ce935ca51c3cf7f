/*
 * Maps a list-response envelope in which errno and errmsg report the outcome and info carries the
 * file entries.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoListResult implements Serializable {
    @SerializedName("errno")
    private Integer errno;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("guid_info")
    private String guidInfo;
    @SerializedName("request_id")
    private Long requestId;
    /**
     * Gson fills this from the info JSON array, and it stays null, not empty, when that key is
     * absent.
     */
    @SerializedName("info")
    private List<VideoListItem> info;
}
