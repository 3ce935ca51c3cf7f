/*
 * Shows VIP product cards with a description, discount price, price and discount, and marks the
 * card at `position` as selected.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.ProductListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VipListAdapter extends BaseQuickAdapter<ProductListItem, BaseViewHolder> {

    /**
     * Defaults to 0, and setPosition does not refresh, so the caller must notify the adapter after
     * changing it.
     */
    private  int position = 0;
    public VipListAdapter(int layoutResId, @Nullable List<ProductListItem> data) {
        super(layoutResId, data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ProductListItem item) {
        helper.setText(R.id.tv_name,item.getDescription());
        // Each amount is divided by 100 before it is shown; with an integer getter the division
        // truncates, so 1999 shows as 19.
        helper.setText(R.id.tv_discountprice,item.getDiscount_price()/100+"");
        helper.setText(R.id.tv_price,item.getPrice()/100+"");
        helper.setText(R.id.tv_discount,item.getDiscount()/100+"");
        // The selected state goes on the FL_card container rather than the text views.
        if(helper.getAdapterPosition() == position ){
            helper.getView(R.id.FL_card).setSelected(true);
        }else {
            helper.getView(R.id.FL_card).setSelected(false);
        }

    }
}
