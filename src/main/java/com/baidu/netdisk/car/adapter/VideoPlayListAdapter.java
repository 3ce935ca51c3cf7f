/*
 * Lists videos in a play queue, marks the row at `position` as selected and forwards taps on each
 * row's iv_delete view to the adapter's child-click listener.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VideoPlayListAdapter  extends BaseQuickAdapter<VideoListItem, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is selected until setPosition is called.
     */
    private  int position = 0;
    public VideoPlayListAdapter(int layoutResId, @Nullable List<VideoListItem> data) {
        super(layoutResId, data);
    }

    public void setPosition(int position) {
        // Does not refresh the list, so the highlight moves only after the caller notifies the
        // adapter or the rows are rebound.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, VideoListItem item) {
        helper.setText(R.id.tv_file_name,item.getServer_filename());
        helper.addOnClickListener(R.id.iv_delete);
        if(helper.getAdapterPosition() == position ){
            helper.getView(R.id.tv_file_name).setSelected(true);
        }else {
            helper.getView(R.id.tv_file_name).setSelected(false);
        }

    }


}
