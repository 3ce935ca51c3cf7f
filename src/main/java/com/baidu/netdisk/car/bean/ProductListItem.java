/*
 * Describes a single product entry in a list result, including its business number and its price
 * and discount values.
 */
package com.baidu.netdisk.car.bean;

import lombok.Data;

@Data
public class ProductListItem {
    private String apple_id;
    private String apple_id_ipad;
    private String description;
    private String duration;
    private String product_name;
    private String product_id;
    private String vip_end_time;
    private String business_no;
    /**
     * These three are primitive ints, so they read 0 when never set instead of null.
     */
    private int price;
    private int discount_price;
    private int discount;
}
