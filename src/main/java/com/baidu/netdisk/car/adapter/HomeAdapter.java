/*
 * Wraps HomeBean items in rows of the given layout; convert sets no views, so each row appears
 * exactly as inflated, whatever its item holds.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.bean.HomeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {


    public HomeAdapter(int layoutResId, @Nullable List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, HomeBean item) {


    }
}
