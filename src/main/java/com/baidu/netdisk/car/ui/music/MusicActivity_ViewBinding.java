/*
 * Binds the views of a MusicActivity layout to the activity's fields, and sends taps on seven
 * controls to the activity's onClick. The constructor looks up each id under a root view, which by
 * default is the window's decor view, and casts it to the field's type. For each clickable control
 * it also keeps the view in a private field and attaches a ButterKnife debouncing listener. unbind
 * undoes this: it drops the activity reference, nulls every bound field and detaches the
 * listeners. A second call to unbind throws IllegalStateException.
 */
package com.baidu.netdisk.car.ui.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value is how unbind tells that the bindings were already cleared.
   */
  private MusicActivity target;

  /**
   * Clickable views are kept here as well as in the activity's fields, so unbind can still remove
   * their listeners after it has nulled those fields.
   */
  private View ivBackView;

  private View tvSpeedView;

  private View ivModeView;

  private View ivListView;

  private View ivPreviousView;

  private View ivPlayView;

  private View ivNextView;

  public MusicActivity_ViewBinding(MusicActivity target) {
    // Searching from the decor view covers the whole window, so this form works once the activity
    // has set its content.
    this(target, target.getWindow().getDecorView());
  }

  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is absent from the layout. The description
    // text names the field and the method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every control with a click binding calls the same target.onClick with the tapped view, so
    // the activity must tell the controls apart by view id. The debouncing base class drops repeat
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which does the lookup and the
    // cast in one step, so no separate view reference is kept.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvListCount = Utils.findRequiredViewAsType(source, R.id.tv_list_count, "field 'tvListCount'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'onClick'");
    target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipFree = Utils.findRequiredViewAsType(source, R.id.tv_vip_free, "field 'tvVipFree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'ivMode' and method 'onClick'");
    target.ivMode = Utils.castView(view, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    ivModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'ivList' and method 'onClick'");
    target.ivList = Utils.castView(view, R.id.iv_list, "field 'ivList'", ImageView.class);
    ivListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clNav1 = Utils.findRequiredViewAsType(source, R.id.cl_nav1, "field 'clNav1'", ConstraintLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.clNav2 = Utils.findRequiredViewAsType(source, R.id.cl_nav2, "field 'clNav2'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clNav3 = Utils.findRequiredViewAsType(source, R.id.cl_nav3, "field 'clNav3'", ConstraintLayout.class);
    target.rLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rLeft'", RelativeLayout.class);
    target.flRate = Utils.findRequiredViewAsType(source, R.id.fl_rate, "field 'flRate'", FrameLayout.class);
    target.rvPlayRate = Utils.findRequiredViewAsType(source, R.id.rv_play_rate, "field 'rvPlayRate'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.clRight = Utils.findRequiredViewAsType(source, R.id.cl_right, "field 'clRight'", FrameLayout.class);
    // clContent is assigned as a plain View with no cast, so any view type under this id is
    // accepted.
    target.clContent = Utils.findRequiredView(source, R.id.cl_content, "field 'clContent'");
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // Checking before anything is cleared makes a repeated unbind fail fast instead of calling
    // methods on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity alive.
    this.target = null;

    target.ivBack = null;
    target.tvName = null;
    target.tvListCount = null;
    target.rlTitle = null;
    target.tvSpeed = null;
    target.tvVipFree = null;
    target.ivMode = null;
    target.ivList = null;
    target.clNav1 = null;
    target.seekBar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.clNav2 = null;
    target.ivPrevious = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.clNav3 = null;
    target.rLeft = null;
    target.flRate = null;
    target.rvPlayRate = null;
    target.ivIcon = null;
    target.clRight = null;
    target.clContent = null;

    // Removing each listener stops the view from holding the anonymous listener, which refers to
    // the activity. The kept view is then nulled.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSpeedView.setOnClickListener(null);
    tvSpeedView = null;
    ivModeView.setOnClickListener(null);
    ivModeView = null;
    ivListView.setOnClickListener(null);
    ivListView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
