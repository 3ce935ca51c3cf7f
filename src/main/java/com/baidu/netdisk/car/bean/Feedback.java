/*
 * Holds a response with an error number, message, timestamp, request id and a nested identity
 * item.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class Feedback {
    private Integer errno;

    private String newno;

    private String show_msg;

    private String timestamp;

    private String request_id;

    @Data
    public class Item {

        private String identity;
    }

    private Item data;
}
