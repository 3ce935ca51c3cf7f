/*
 * Binds VideoListItem entries to rows of the given layout and shows only each item's server file
 * name in tv_file_name.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AllAudioAdapter extends BaseQuickAdapter<VideoListItem, BaseViewHolder> {


    public AllAudioAdapter(int layoutResId, @Nullable List<VideoListItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, VideoListItem item) {
        // The layout passed to the constructor must contain tv_file_name, and no other field of
        // the item is displayed.
        helper.setText(R.id.tv_file_name, item.getServer_filename());


    }
}
