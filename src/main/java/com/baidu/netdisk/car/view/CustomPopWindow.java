/*
 * A PopupWindow whose dissmiss method just calls dismiss.
 */
package com.baidu.netdisk.car.view;

import android.widget.PopupWindow;

public class CustomPopWindow extends PopupWindow {

    public void dissmiss() {
        dismiss();
    }
}
