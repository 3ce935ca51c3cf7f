/*
 * Binds the nine annotated view fields of VipActivity to their views by id and clears them again
 * on unbind. The constructor assigns each field from a required, type-checked lookup under the
 * root view. unbind resets the same fields to null and throws if it is called a second time.
 */
package com.baidu.netdisk.car.ui.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  public VipActivity_ViewBinding(VipActivity target) {
    // Searches from the decor view, so the layout has to be set on the window before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not a ConstraintLayout; the same holds for each
    // following line with its own class.
    target.clProductList = Utils.findRequiredViewAsType(source, R.id.cl_product_list, "field 'clProductList'", ConstraintLayout.class);
    target.llVipPayLoad = Utils.findRequiredViewAsType(source, R.id.ll_vip_payload, "field 'llVipPayLoad'", LinearLayout.class);
    target.flPaySuccess = Utils.findRequiredViewAsType(source, R.id.fl_pay_success, "field 'flPaySuccess'", FrameLayout.class);
    target.flPayProcessing = Utils.findRequiredViewAsType(source, R.id.fl_pay_processing, "field 'flPayProcessing'", FrameLayout.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvPayProduct = Utils.findRequiredViewAsType(source, R.id.tv_pay_product, "field 'tvPayProduct'", TextView.class);
    target.tvPayTerm = Utils.findRequiredViewAsType(source, R.id.tv_pay_term, "field 'tvPayTerm'", TextView.class);
    target.tvPayResultConfirm = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_confirm, "field 'tvPayResultConfirm'", TextView.class);
    target.tvPayProcessingConfirm = Utils.findRequiredViewAsType(source, R.id.tv_pay_processing_confirm, "field 'tvPayProcessingConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // Target is cleared below, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clProductList = null;
    target.llVipPayLoad = null;
    target.flPaySuccess = null;
    target.flPayProcessing = null;
    target.tvPayPrice = null;
    target.tvPayProduct = null;
    target.tvPayTerm = null;
    target.tvPayResultConfirm = null;
    target.tvPayProcessingConfirm = null;
  }
}
