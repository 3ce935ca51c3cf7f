/*
 * Fills the activity's five annotated view fields by looking up the matching ids under a root
 * view, and clears them again on unbind. Each lookup is a required one, so a missing view or one
 * of a different type fails during binding instead of leaving a null field.
 */
package com.baidu.netdisk.car.ui.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class ImagePlayerActivity_ViewBinding implements Unbinder {
  private ImagePlayerActivity target;

  public ImagePlayerActivity_ViewBinding(ImagePlayerActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ImagePlayerActivity_ViewBinding(ImagePlayerActivity target, View source) {
    this.target = target;

    target.vpImageplayer = Utils.findRequiredViewAsType(source, R.id.vp_imageplayer, "field 'vpImageplayer'", ViewPager.class);
    target.playbtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playbtn'", TextView.class);
    target.tvImageTitle = Utils.findRequiredViewAsType(source, R.id.tv_Image_title, "field 'tvImageTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagePlayerActivity target = this.target;
    // Unbinding works only once. Because the target is cleared on the first call, a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImageplayer = null;
    target.playbtn = null;
    target.tvImageTitle = null;
    target.llTop = null;
    target.ivBack = null;
  }
}
