/*
 * Gson matches fields without @SerializedName by their exact names, so errno, errmsg, has_more and
 * list must equal the JSON keys; only requestId is renamed.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the broadcast list request.
 */
@Data
public class BroadcastListResult implements Serializable{
    private Integer errno;

    private String errmsg;

    private Integer has_more;

    @SerializedName(value = "request_id")
    private Long requestId;

    private List<BroadcastListItem> list;
}
