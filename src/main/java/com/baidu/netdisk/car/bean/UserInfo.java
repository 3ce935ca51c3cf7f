/*
 * Gson maps the user-info JSON keys onto these fields through @SerializedName, and Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {
    /**
     * Boxed numeric types leave a field null when its key is missing from the response, so absence
     * stays distinct from zero.
     */
    @SerializedName("errno")
    private Integer errno;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("guid_info")
    private String guidInfo;
    @SerializedName("request_id")
    private Long requestId;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("baidu_name")
    private String baiduName;
    @SerializedName("netdisk_name")
    private String netdiskName;
    @SerializedName("uk")
    private Long uk;
    @SerializedName("vip_type")
    private Integer vipType;
}
