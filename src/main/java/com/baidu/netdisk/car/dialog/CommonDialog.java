/*
 * Builds a centered confirm/cancel prompt. The Builder collects a context, a title and a listener.
 * create then inflates the layout, sets the title text and wires the two buttons, so each one
 * closes the dialog and then calls the matching callback. Callers chain setTitle and
 * setButtonClickListener before create, then call show on the result.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.netdisk.car.R;

/**
 * @Summary:  通用提示dialog
 */
public class CommonDialog extends Dialog {

    public OnCommClickListener onCommClickListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog setOnClickBottomListener(OnCommClickListener onCommClickListener) {
        this.onCommClickListener = onCommClickListener;
        return this;
    }

    public interface OnCommClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * This is the listener the buttons built in create call. It may stay null, and then both
         * buttons only close the dialog.
         */
        private OnCommClickListener commClickListener = null;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButtonClickListener(OnCommClickListener commClickListener) {
            this.commClickListener = commClickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.CommDialogStyle);
            Window window = dialog.getWindow();

            window.setGravity(Gravity.CENTER);
            // Inflated with no parent, so the root's layout params are dropped and the window's
            // style and centre gravity decide placement.
            View layout = inflater.inflate(R.layout.dialog_common, null);

            TextView tvTitle = layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);

            dialog.setContentView(layout);
            // Outside taps are ignored. The back key can still cancel the dialog, and that path
            // calls neither callback.
            dialog.setCanceledOnTouchOutside(false);

            layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 确认回调
                    dialog.dismiss();
                    if (null != commClickListener) {
                        commClickListener.onConfirmClick();
                    }
                }
            });
            layout.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 取消回调
                    dialog.dismiss();
                    if (null != commClickListener) {
                        commClickListener.onCancleClick();
                    }
                }
            });
            return dialog;
        }
    }

}
