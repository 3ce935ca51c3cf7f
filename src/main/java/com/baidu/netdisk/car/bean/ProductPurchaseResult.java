/*
 * Holds the result of a product purchase call as plain Lombok data objects: a top-level error
 * code, message and request id, plus a Purchase that nests the scan-payment order parameters
 * (DxmQuery) and the payment QR code details (DxmQr, whose Data lists scan apps and a short link).
 * No logic runs here; Lombok @Data generates getters, setters, equals, hashCode and toString, with
 * accessor names following the field names as written, such as getError_code().
 */
package com.baidu.netdisk.car.bean;

import java.util.List;

/**
 * 购买商品接口返回结果
 */
@lombok.Data
public class ProductPurchaseResult {
    /**
     * 错误码
     */
    private Integer error_code;

    /**
     * 错误信息
     */
    private String errmsg;

    /**
     * 响应数据
     */
    private Purchase purchase;

    /**
     * 请求id
     */
    private String request_id;

    @lombok.Data
    public class Purchase {
        /**
         * 扫码支付的订单参数
         */
        private DxmQuery dxmQuery;
        /**
         * 扫码支付二维码信息
         */
        private DxmQr dxmQr;
    }

    /**
     * Carries its own err_no and err_msg beside the top-level error_code, so the QR part holds a
     * status separate from the overall result.
     */
    @lombok.Data
    public class DxmQr {
        private int err_no;
        private String err_msg;
        private Data data;
    }

    @lombok.Data
    public class Data {
        /**
         * @description 应用列表的ScanAppList实体类
         */
        private List<ScanAppList> scanAppList;
        /**
         * @description 短链地址
         */
        private String shortUrl;
    }

    @lombok.Data
    public class ScanAppList {
        /**
         * @description 应用英文名称
         */
        private String channelEnName;
        /**
         * @description 应用中文名称
         */
        private String channelCnName;
        /**
         * @description 应用图标
         */
        private String channelIcon;
        /**
         * @description 应用title
         */
        private String title;
        /**
         * @description 应用描述
         */
        private String desc;
        /**
         * @description 是否推荐
         */
        private String isRecommend;

    }

    /**
     * Amounts are int and the create and expire times are long; the code sets no units for them.
     */
    @lombok.Data
    public class DxmQuery {
        private int customerId;
        private String customerUid;
        private int deviceType;
        private String extData;
        private String itemInfo;
        private String mobile;
        private String notifyUrl;
        private long orderCreateTime;
        private long orderExpireTime;
        private String orderId;
        private int originalAmount;
        private int payAmount;
        private String returnUrl;
        private int sdk;
        private String service;
        private String sign;
        private String signType;
        private String tag;
        private String title;
        private int tpl;
    }

}
