/*
 * Serializable player setting with a name, speed rate, format value and visibility flag; Lombok
 * generates accessors and both constructors.
 */
package com.baidu.netdisk.car.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VideoPlayerSettingItem implements Serializable {

    // 名称
    private String name;
    // 倍速
    private Float rate;
    // 格式
    private String value;
    // 是否可见
    private Boolean show;
}
