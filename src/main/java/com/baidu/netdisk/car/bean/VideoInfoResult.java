/*
 * Holds a video-info response with no @SerializedName, so Gson's default naming must match JSON
 * keys to field names as written, such as request_id.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * video info result
 */
@Data
public class VideoInfoResult implements Serializable {
    private Integer errno;
    private Long request_id;
    private Long adTime;
    private String adToken;
    private Long ltime;
}
