/*
 * Binds the fragment's view fields to views looked up by id in the inflated layout, and clears
 * those fields again on unbind. Each lookup uses the required-view helpers, so a missing id or a
 * wrong view type fails at binding time, and the error names the quoted field.
 */
package com.baidu.netdisk.car.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class FileListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear. Set to null after the first unbind.
   */
  private FileListFragment target;

  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.TVorderByName = Utils.findRequiredViewAsType(source, R.id.tv_orderby_name, "field 'TVorderByName'", TextView.class);
    target.TVorderBySize = Utils.findRequiredViewAsType(source, R.id.tv_orderby_size, "field 'TVorderBySize'", TextView.class);
    target.TVorderByTime = Utils.findRequiredViewAsType(source, R.id.tv_orderby_time, "field 'TVorderByTime'", TextView.class);
    target.IVorderByName = Utils.findRequiredViewAsType(source, R.id.iv_orderby_name, "field 'IVorderByName'", ImageView.class);
    target.IVorderBySize = Utils.findRequiredViewAsType(source, R.id.iv_orderby_size, "field 'IVorderBySize'", ImageView.class);
    target.IVorderByTime = Utils.findRequiredViewAsType(source, R.id.iv_orderby_time, "field 'IVorderByTime'", ImageView.class);
    target.LLorderByName = Utils.findRequiredViewAsType(source, R.id.ll_orderby_name, "field 'LLorderByName'", LinearLayout.class);
    target.LLorderBySize = Utils.findRequiredViewAsType(source, R.id.ll_orderby_size, "field 'LLorderBySize'", LinearLayout.class);
    target.LLorderByTime = Utils.findRequiredViewAsType(source, R.id.ll_orderby_time, "field 'LLorderByTime'", LinearLayout.class);
    // Looked up without a type cast, because the field is declared as a plain View.
    target.llErrorEmpty = Utils.findRequiredView(source, R.id.ll_error_empty_file, "field 'llErrorEmpty'");
    target.tvReFresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvReFresh'", TextView.class);
  }

  @Override
  public void unbind() {
    FileListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFile = null;
    target.TVorderByName = null;
    target.TVorderBySize = null;
    target.TVorderByTime = null;
    target.IVorderByName = null;
    target.IVorderBySize = null;
    target.IVorderByTime = null;
    target.LLorderByName = null;
    target.LLorderBySize = null;
    target.LLorderByTime = null;
    target.llErrorEmpty = null;
    target.tvReFresh = null;
  }
}
