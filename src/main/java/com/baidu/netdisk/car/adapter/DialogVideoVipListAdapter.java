/*
 * Binds a list of products to rows showing each product name, and marks one row as selected by
 * comparing its adapter position with a stored index.
 */
package com.baidu.netdisk.car.adapter;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.ProductListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogVideoVipListAdapter extends BaseQuickAdapter<ProductListItem, BaseViewHolder> {

    /**
     * Defaults to the first row; changing it through setPosition does not rebind any rows by
     * itself.
     */
    private int position = 0;

    public DialogVideoVipListAdapter(int layoutResId, List<ProductListItem> data) {
        super(layoutResId, data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListItem item) {
        helper.setText(R.id.tv_name, item.getProduct_name());
        // Both branches set the state so a reused row view does not keep the selection from an
        // earlier bind.
        if (helper.getAdapterPosition() == position) {
            helper.getView(R.id.tv_name).setSelected(true);
        } else {
            helper.getView(R.id.tv_name).setSelected(false);
        }
    }
}
