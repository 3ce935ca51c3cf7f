/*
 * Binds BroadcastFileListResult.ListDTO entries to rows of the given layout and shows each entry's
 * server file name.
 */
package com.baidu.netdisk.car.adapter;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BoradListAdapter extends BaseQuickAdapter<BroadcastFileListResult.ListDTO, BaseViewHolder> {


    public BoradListAdapter(int layoutResId, @Nullable List<BroadcastFileListResult.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BroadcastFileListResult.ListDTO item) {
        // The layout must contain tv_file_name; this is the only view set, so any other views keep
        // their inflated state.
        helper.setText(R.id.tv_file_name, item.getServerFilename());



    }
}
