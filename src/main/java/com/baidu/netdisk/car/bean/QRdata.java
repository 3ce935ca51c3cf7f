/*
 * Holds error code, message, timestamp, request id and a nested identity item; Lombok @Data
 * generates accessors.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class QRdata {

    private Integer errno;

    private String newno;

    private String show_msg;

    private String timestamp;

    private String request_id;

    private Item data;

    @Data
    public class Item{
        private String identity;
    }
}
