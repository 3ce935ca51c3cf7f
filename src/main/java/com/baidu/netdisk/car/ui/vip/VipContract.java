/*
 * Contract for the VIP purchase screen. The presenter loads the product list, creates a purchase
 * for the chosen product and fetches the order status by business number. The view receives each
 * result in turn: the list, the purchase holding the QR data, and the order state it polls.
 */
package com.baidu.netdisk.car.ui.vip;

import com.baidu.netdisk.car.bean.ProductListItem;
import com.baidu.netdisk.car.bean.ProductOrderResult;
import com.baidu.netdisk.car.bean.ProductPurchaseResult;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface VipContract {
    interface View extends BaseContract.View {
        void showVip(List<ProductListItem> productListItemList);

        void showVipPay(ProductPurchaseResult productPurchaseResult);

        void showVipPayStatus(ProductOrderResult productOrderResult);
    }

    interface Presenter extends BaseContract.Presenter<View> {

        void showVip();

        void showVipPay(ProductListItem productListItem);

        void showVipPayStatus(String businessNo);
    }
}
