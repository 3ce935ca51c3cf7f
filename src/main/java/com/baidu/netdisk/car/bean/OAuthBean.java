package com.baidu.netdisk.car.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The answer of the OAuth token endpoint.
 */
@Data
public class OAuthBean {

    @SerializedName("access_token")
    private String accessToken;
}
