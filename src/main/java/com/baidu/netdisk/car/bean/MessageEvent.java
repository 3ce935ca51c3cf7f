/*
 * Pairs an int code with a position; both default to 0.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class MessageEvent {
    private int code;
    private int position;
}
