/*
 * Builds a centered dialog that shows a title, a tip line and a QR code bitmap, with a close
 * button. Callers set the texts and bitmap on the nested builder, then call create, which inflates
 * the layout, binds the stored values and returns the dialog. The builder keeps the dialog and its
 * views so the QR image can be swapped later, and its dialog reference is cleared when the close
 * button is pressed.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.netdisk.car.R;

public class QrDialog extends Dialog {

    public QrDialog(Context context) {
        super(context);
    }

    public QrDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private String title;
        private String tips;
        private Bitmap qrBitmap;
        private QrDialog dialog;
        private TextView tvTitle;
        private TextView tvTips;
        private View layout;
        private ImageView qrImage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setQrImage(Bitmap qrBitmap) {
            this.qrBitmap = qrBitmap;
            return this;
        }

        /**
         * Values are read here, not in the setters, so setTitle, setTips and setQrImage only take
         * effect if called before create; unset values are passed on as null.
         */
        public QrDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new QrDialog(context, R.style.CommDialogStyle);
            dialog.getWindow().setGravity(Gravity.CENTER);
            layout = inflater.inflate(R.layout.dialog_help, null);
            // Besides cancelling, the close handler drops the builder's dialog reference, which is
            // what makes isExist return false afterwards.
            layout.findViewById(R.id.iv_close).setOnClickListener(v -> {
                dialog.cancel();
                dialog = null;
            });

            tvTitle = layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTips = layout.findViewById(R.id.tv_tips);
            tvTips.setText(tips);
            qrImage = layout.findViewById(R.id.iv_qrcode);
            qrImage.setImageBitmap(qrBitmap);

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public boolean isExist() {
            return dialog != null;
        }

        /**
         * Works only after create has assigned qrImage, and lets a new code replace the shown one
         * without rebuilding the dialog.
         */
        public void setBitmap(Bitmap qrcode) {
            qrImage.setImageBitmap(qrcode);
        }

        public ImageView getQrImage() {
            return qrImage;
        }
    }
}
