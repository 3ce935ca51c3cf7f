/*
 * Shows image thumbnails in rows of the given layout, loading each item's url3 thumbnail with
 * Glide into iv_icon and showing a loading placeholder until it arrives.
 */
package com.baidu.netdisk.car.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<ImageListItem, BaseViewHolder> {


    private List<ImageListItem> data;

    public ImageAdapter(int layoutResId, @Nullable List<ImageListItem> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ImageListItem item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The item's thumbs object must be non-null, and the request is bound to the adapter's
        // context.
        Glide.with(mContext)
                .load(item.getThumbs().getUrl3())
                .placeholder(R.drawable.image_loading_bg)
                .into(iv_icon);

    }

    /**
     * Uses the position as the item id, so ids stay stable only while the list order is unchanged;
     * RecyclerView uses them only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
