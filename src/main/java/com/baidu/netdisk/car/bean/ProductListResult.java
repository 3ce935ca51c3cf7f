/*
 * Wraps a product list reply: the status fields, a total, and the ProductListItem entries;
 * requestId is a String here but a Long in ProductDetailResult.
 */
package com.baidu.netdisk.car.bean;

import java.util.List;

import lombok.Data;

@Data
public class ProductListResult {
    private Integer error_code;
    private String errmsg;
    private String requestId;
    private Integer total;
    private List<ProductListItem> product_infos;
}
