package com.baidu.netdisk.car;

/**
 * Global settings shared by the requests.
 */
public class Config {

    public static String access_token;

    public static String channel;
}
