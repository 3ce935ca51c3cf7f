/*
 * Load-more footer for the adapter library, using the frag_anim_load layout with separate loading
 * and failure views. Each bind restarts the spinner animation and applies the constructor's left
 * and top margins, in pixels, to both views.
 */
package com.baidu.netdisk.car.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.netdisk.car.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class MyLoadView extends LoadMoreView {
    /**
     * Both margins default to 0 when no constructor argument is given.
     */
    private int marLeft = 0;
    private int marTop = 0;
    public MyLoadView() {
    }
    public MyLoadView(int marLeft) {
        this.marLeft =marLeft;
    }
    public MyLoadView(int marLeft, int marTop) {
        this.marLeft =marLeft;
        this.marTop =marTop;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_anim_load;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ll_loadfail;
    }

    @Override
    protected int getLoadEndViewId() {
        // Returns 0, so no load-end view id is supplied from the layout.
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        View iv = holder.getView(R.id.iv_spinner); // 获得加载图标

        // The animation is loaded and started on every convert, so the spinner rotates again each
        // time the footer is rebound.
        Animation operatingAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.spinner_rotate);
        iv.startAnimation(operatingAnim);
        // The cast requires the loading view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException. The failure view below has the same requirement.
        FrameLayout.LayoutParams marginLp = (FrameLayout.LayoutParams) holder.getView(R.id.ll_load).getLayoutParams();
        marginLp.leftMargin = marLeft;
        marginLp.topMargin =marTop;
        holder.getView(R.id.ll_load).setLayoutParams(marginLp);
        FrameLayout.LayoutParams marginLpfail = (FrameLayout.LayoutParams) holder.getView(R.id.ll_loadfail).getLayoutParams();
        marginLpfail.leftMargin = marLeft;
        marginLpfail.topMargin =marTop;
        holder.getView(R.id.ll_loadfail).setLayoutParams(marginLpfail);
    }
}
