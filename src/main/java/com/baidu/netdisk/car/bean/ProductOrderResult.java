/*
 * Plain mutable holder for one product order's fields; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class ProductOrderResult {
    private int actual_pay;
    private int app_id;
    private String business_no;
    private int client_channel;
    private int coupon_type;
    /**
     * Time fields differ in width: create_time and end_time are long, while pay_time and
     * start_time are int.
     */
    private long create_time;
    private String description;
    private int dev_id;
    private String discount;
    private int is_auto_renew;
    private String order_no;
    private int pay_channel;
    private int pay_status;
    private int pay_time;
    private String pay_way;
    /**
     * Amounts such as price, actual_pay and sign_price are ints, while discount is held as a
     * String.
     */
    private int price;
    private String product_id;
    private String product_name;
    private String refund_no;
    private String serial_no;
    private int sign_price;
    private int start_time;
    private int discount_price;
    private int is_auto_svip;
    private String phone;
    private String phone_mtime;
    private long end_time;
    private String product_decription;
    private String product_description;
    private String order_description;
    private int is_refund;
    private String order_proc_text;
    private long request_id;
}
