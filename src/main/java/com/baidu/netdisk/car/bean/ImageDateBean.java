/*
 * Groups ImageListItem entries under one date string; Serializable with its list.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ImageDateBean implements Serializable {

    private String date;
    private List<ImageListItem> imageList;

}
