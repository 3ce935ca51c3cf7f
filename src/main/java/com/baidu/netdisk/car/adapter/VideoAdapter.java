/*
 * Shows video entries as cards with the file name, a duration line and a rounded, center-cropped
 * thumbnail loaded by Glide. When it is attached to a GridLayoutManager, the load-more row spans
 * two columns and every video takes one. Both the duration and the thumbnail come from the item's
 * nested SearchFileItem, which must be present.
 */
package com.baidu.netdisk.car.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoListItem, BaseViewHolder> {



    public VideoAdapter(int layoutResId, @Nullable List<VideoListItem> data) {
        super(layoutResId, data);
    }

    /**
     * On a grid, the load-more row (LOADING_VIEW) spans two columns and the rest span one.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 1;
                    // On a grid with more than two columns, the load-more row fills only two of
                    // them.
                    if (getItemViewType(position) == LOADING_VIEW) {
                        spanSize = 2;
                    }
                    return spanSize;
                }
            });
        }
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, VideoListItem item) {
        helper.setText(R.id.tv_file_name, item.getServer_filename());
        // The label is followed by the duration formatted by CommonUtils.timeConversion.
        helper.setText(R.id.tv_size,"视频时长："+ CommonUtils.timeConversion(item.getSearchFileItem().getDuration()));

        ImageView iv_img =   helper.itemView.findViewById(R.id.iv_img);
        // Transforms apply in order: the image is cropped to fill the view first, then its corners
        // are rounded with a radius of 14 pixels.
        Glide.with(helper.itemView.getContext())
                .load(item.getSearchFileItem().getThumbs().getUrl3())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(14)))
                .into(iv_img);



    }
}
