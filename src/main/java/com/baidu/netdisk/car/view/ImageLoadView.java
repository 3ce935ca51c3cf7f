/*
 * Supplies the footer shown while a list loads more items: a spinning image while loading and a
 * failure panel on error, with no separate end-of-data panel.
 */
package com.baidu.netdisk.car.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.netdisk.car.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class ImageLoadView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.frag_anim_image_load;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);

        View view = holder.getView(R.id.iv_spinner);
        // The rotation is loaded and started on each bind, so a footer that is bound again starts
        // spinning again.
        Animation operatingAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.spinner_rotate);
        view.startAnimation(operatingAnim);
        // Setting the panel's own layout params back on it makes the view request a new layout
        // pass; the failure panel gets the same treatment.
        holder.getView(R.id.ll_load).setLayoutParams((FrameLayout.LayoutParams) holder.getView(R.id.ll_load).getLayoutParams());

        holder.getView(R.id.ll_loadfail).setLayoutParams((FrameLayout.LayoutParams) holder.getView(R.id.ll_loadfail).getLayoutParams());
    }

    @Override
    protected int getLoadEndViewId() {
        // Returns 0 instead of a view id, so this layout names no end-of-data panel.
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ll_loadfail;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load;
    }

}
