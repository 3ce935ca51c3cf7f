/*
 * Binds the six views of VideoPlayListFragment by id from the inflated layout and clears them on
 * unbind. Each lookup is required and checked against its type. Unbind works only once: the target
 * reference is cleared first, so a second call throws IllegalStateException.
 */
package com.baidu.netdisk.car.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class VideoPlayListFragment_ViewBinding implements Unbinder {
  private VideoPlayListFragment target;

  public VideoPlayListFragment_ViewBinding(VideoPlayListFragment target, View source) {
    this.target = target;

    target.rvPlayList = Utils.findRequiredViewAsType(source, R.id.rv_play_list, "field 'rvPlayList'", RecyclerView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivPlayOrder = Utils.findRequiredViewAsType(source, R.id.iv_play_order, "field 'ivPlayOrder'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.rvPlayList = null;
    target.tvClose = null;
    target.tvType = null;
    target.tvNum = null;
    target.ivDelete = null;
    target.ivPlayOrder = null;
  }
}
