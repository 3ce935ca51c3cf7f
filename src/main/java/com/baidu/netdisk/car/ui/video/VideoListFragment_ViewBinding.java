/*
 * Fills VideoListFragment's three view fields from a root view and clears them again in unbind; a
 * lookup throws if a view is missing or has the wrong type.
 */
package com.baidu.netdisk.car.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
        this.target = target;
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
        target.llErrorEmpty = Utils.findRequiredView(source, R.id.ll_error_empty_video, "field 'llErrorEmpty'");
        target.tvReFresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvReFresh'", TextView.class);

    }

    @Override
    public void unbind() {
        VideoListFragment target = this.target;
        // unbind works only once: target is cleared before the fields are, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvVideo = null;
        target.llErrorEmpty = null;
        target.tvReFresh = null;

    }
}
