/*
 * Binds the four views that ImageListFragment marks with @BindView. The constructor finds each id
 * in the given root view and assigns the matching field, failing if one is absent, and unbind
 * clears the fields again.
 */
package com.baidu.netdisk.car.ui.image;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class ImageListFragment_ViewBinding implements Unbinder {
    private ImageListFragment target;

    public ImageListFragment_ViewBinding(ImageListFragment target, View view) {
        this.target = target;
        target.rvImage = Utils.findRequiredViewAsType(view, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        target.llPlayLL = Utils.findRequiredViewAsType(view, R.id.ll_playALL, "field 'llPlayLL'", LinearLayout.class);
        target.llErrorEmpty=Utils.findRequiredView(view,R.id.ll_error_empty_image,"field 'llErrorEmpty'");
        target.tvReFresh=Utils.findRequiredViewAsType(view,R.id.tv_refresh,"field 'tvReFresh'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageListFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvImage = null;
        target.llPlayLL = null;
        target.llErrorEmpty=null;
        target.tvReFresh=null;
    }
}
