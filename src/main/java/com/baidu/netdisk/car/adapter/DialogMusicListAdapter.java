/*
 * Lists MusicItemInfo entries by file name, highlights the row at currentPos and forwards taps on
 * each row's iv_del view to the adapter's child-click listener.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DialogMusicListAdapter extends BaseQuickAdapter<MusicItemInfo, BaseViewHolder> {

/**
 * Defaults to 0, so the first row is highlighted until setCurrentPos is called.
 */
private int currentPos;

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // Rebinding every row clears the highlight on the previous row as well as setting it on
        // the new one.
        notifyDataSetChanged();
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public DialogMusicListAdapter(int layoutResId, @Nullable List<MusicItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MusicItemInfo item) {
        helper.setText(R.id.tv_name, item.getFilename());
            // The name and icon selected states both come from comparing currentPos with the
            // holder's adapter position.
            helper.getView(R.id.tv_name).setSelected(currentPos == helper.getAdapterPosition());

            helper.getView(R.id.iv_icon).setSelected(currentPos == helper.getAdapterPosition());

        helper.addOnClickListener(R.id.iv_del);


    }

}
