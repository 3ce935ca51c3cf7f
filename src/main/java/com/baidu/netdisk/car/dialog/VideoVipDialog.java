/*
 * Builds a fixed-size, centered dialog from the VIP layout with a close control. The nested
 * builder's create sizes the window in pixels, inflates the layout, makes the close text dismiss
 * the dialog and turns off closing by touches outside, so the close control is the way out.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.netdisk.car.R;

public class VideoVipDialog extends Dialog {

    public VideoVipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TextView tvClose;

        public Builder(Context context) {
            this.context = context;
        }

        public VideoVipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            VideoVipDialog dialog = new VideoVipDialog(context, R.style.CommDialogStyle);
            Window window = dialog.getWindow();
            // Zeroing the decor padding lets the content fill the window, and lp.width and
            // lp.height are raw pixels, so the dialog keeps this size whatever the screen density.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = 1374; // 设置宽度px
            lp.height = 767; // 设置高度
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            View layout = inflater.inflate(R.layout.activity_vip, null);

            tvClose = layout.findViewById(R.id.tv_close);

            init(layout);

            tvClose.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void init(View layout) {

        }
    }
}
