/*
 * Shows broadcast items with their name and a cover picture chosen at random from drawables named
 * pic01 to pic16 on each bind.
 */
package com.baidu.netdisk.car.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.BroadcastListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<BroadcastListItem, BaseViewHolder> {


    public MusicAdapter(int layoutResId, @Nullable List<BroadcastListItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BroadcastListItem item) {
        helper.setText(R.id.tv_file_name, item.getName());
        ImageView iv_img = helper.getView(R.id.iv_img);
        // The fixed broadcast picture is set first and is then replaced by the URI image below.
        iv_img.setImageResource(R.drawable.broadcast_picture);
        // Math.random() is in [0, 1), so random lies in [1, 17) and the cast gives 1 to 16; for
        // example, 0.5 gives 9.0, then 9, then "09".
        double random = Math.random() * 16 + 1;
        int picNumber = (int) random;
        String picSuffix = "";
        if (picNumber < 10) {
            picSuffix = "0" + picNumber;
        } else {
            picSuffix = picNumber + "";
        }
        // The URI is built from pic01's package and type name, so all sixteen picNN images must be
        // in that same resource type, and a rebind may pick a different picture.
        iv_img.setImageURI(Uri.parse("android.resource://" + mContext.getResources().getResourcePackageName(R.drawable.pic01) + "/" + mContext.getResources().getResourceTypeName(R.drawable.pic01) + "/" + "pic" + picSuffix));



    }
}
