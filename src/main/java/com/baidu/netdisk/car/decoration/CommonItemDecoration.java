package com.baidu.netdisk.car.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for linear and grid lists in either orientation: horizontal and vertical gaps between
 * items, and the left, top, right and bottom margins at the edges of the list.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal, vertical, left, top, right, bottom;

    public CommonItemDecoration(int horizontal, int vertical, int left, int top, int right, int bottom) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (position < 0 || manager == null) {
            return;
        }
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // main runs along the scroll direction, cross across it
        int main = position / span, cross = position % span, lastMain = (state.getItemCount() - 1) / span;
        boolean h = manager.canScrollHorizontally();
        int x = h ? main : cross, lastX = h ? lastMain : span - 1;
        int y = h ? cross : main, lastY = h ? span - 1 : lastMain;
        outRect.set(x == 0 ? left : horizontal, y == 0 ? top : vertical, x == lastX ? right : 0, y == lastY ? bottom : 0);
    }
}
