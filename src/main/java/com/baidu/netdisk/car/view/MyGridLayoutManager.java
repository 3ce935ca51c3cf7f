/*
 * A GridLayoutManager with the given span count, vertical and not reversed, as the superclass
 * constructor sets.
 */
package com.baidu.netdisk.car.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
