/*
 * Serializable holder for an icon string and three URL strings, with Lombok-generated accessors.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 文件缩略图
 */
@Data
public class Thumb implements Serializable {

    private String icon;

    private String url1;

    private String url2;

    private String url3;
}
