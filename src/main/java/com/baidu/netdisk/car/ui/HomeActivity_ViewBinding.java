/*
 * Binds the home screen's views to fields of HomeActivity and clears them again, following the
 * Butter Knife Unbinder pattern. The constructor looks up each view id under a source view and
 * assigns it to the matching field, and unbind sets the same fields back to null. The one-argument
 * constructor searches the activity's decor view, so the layout must already be set when it runs.
 */
package com.baidu.netdisk.car.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null on unbind, which marks this binding as used up.
   */
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, since it contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted field name goes
    // into that error message. Untyped lookups like this one assign a plain View.
    target.ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    // The field cltool is bound to the cl_content id.
    target.cltool = Utils.findRequiredView(source, R.id.cl_content, "field 'cltool'");
    // The AsType variant also casts the found view to the given class and fails if the view is of
    // another type.
    target.tvNav1 = Utils.findRequiredViewAsType(source, R.id.tv_nav1, "field 'tvNav1'", TextView.class);
    target.tvNav2 = Utils.findRequiredViewAsType(source, R.id.tv_nav2, "field 'tvNav2'", TextView.class);
    target.tvNav3 = Utils.findRequiredViewAsType(source, R.id.tv_nav3, "field 'tvNav3'", TextView.class);
    target.tvNav4 = Utils.findRequiredViewAsType(source, R.id.tv_nav4, "field 'tvNav4'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line_3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
    target.ivPerm = Utils.findRequiredViewAsType(source, R.id.iv_perm, "field 'ivPerm'", ImageView.class);
    target.homeItem = Utils.findRequiredViewAsType(source, R.id.home_item, "field 'homeItem'", LinearLayout.class);
    target.llPath = Utils.findRequiredViewAsType(source, R.id.ll_path, "field 'llPath'", LinearLayout.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.llMusicBar = Utils.findRequiredViewAsType(source, R.id.ll_music_bar, "field 'llMusicBar'", LinearLayout.class);
    target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_home_list, "field 'ivList'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_home_prev, "field 'ivPrev'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_home_play, "field 'ivPlay'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_home_next, "field 'ivNext'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'ivIcon'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_home_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, so unbind may run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fields, so it holds nothing of the
    // activity afterwards.
    this.target = null;

    target.ivBack = null;
    target.ivSearch = null;
    target.cltool = null;
    target.tvNav1 = null;
    target.tvNav2 = null;
    target.tvNav3 = null;
    target.tvNav4 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.ivPerm = null;
    target.homeItem = null;
    target.llPath = null;
    target.tvPath = null;
    target.llMusicBar = null;
    target.ivList = null;
    target.ivPrev = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivIcon = null;
    target.tvMusicName = null;
    target.ivClose = null;
  }
}
