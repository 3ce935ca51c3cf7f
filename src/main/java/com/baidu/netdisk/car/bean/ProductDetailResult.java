/*
 * Carries one product's details together with the error code, message and request id of the reply;
 * Lombok @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class ProductDetailResult {
    private Integer error_code;
    private String errmsg;
    private Long requestId;
    private String apple_id;
    private String apple_id_ipad;
    private String description;
    private String duration;
    private String product_name;
    private String product_id;
    private String vip_end_time;
}
