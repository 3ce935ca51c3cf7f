/*
 * Lists player setting options by name, selects the one whose name equals checkedName, and shows
 * the VIP-free tag only for items flagged by getShow.
 */
package com.baidu.netdisk.car.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.VideoPlayerSettingItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VideoPlayerSettingAdapter extends BaseQuickAdapter<VideoPlayerSettingItem, BaseViewHolder> {


    /**
     * Starts empty, so no option is selected unless an item's name is also empty.
     */
    private String checkedName = "";

    public VideoPlayerSettingAdapter(int layoutResId, @Nullable List<VideoPlayerSettingItem> data) {
        super(layoutResId, data);
    }


    public void setCheckedName(String checkedName) {
        this.checkedName = checkedName;
        // Rebinds every row so the old selection clears and the new one appears at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, VideoPlayerSettingItem item) {
        helper.setText(R.id.tv_play_rate,item.getName());
        helper.getView(R.id.tv_play_rate).setSelected(item.getName().equals(checkedName));
        if(item.getShow()){
            helper.getView(R.id.tv_vip_free).setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the tag's space reserved, so row layout stays the same whether or
            // not the tag is shown.
            helper.getView(R.id.tv_vip_free).setVisibility(View.INVISIBLE);
        }


    }
}
