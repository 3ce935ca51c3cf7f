/*
 * Builds a centered dialog showing a title, a tip text and a tinted QR image, which the close icon
 * or a touch outside cancels. The builder keeps the dialog it created so callers can ask whether
 * one is still open and swap the QR bitmap later. Both cancel paths end in the builder's cancel(),
 * which clears that reference.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.netdisk.car.R;

public class HelpDialog extends Dialog {


    public HelpDialog(Context context) {
        super(context);
    }

    public HelpDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private String title;
        private String tips;
        private Bitmap qrBitmap;

        private View layout;
        private HelpDialog dialog;

        private ImageView qrImage;
        private TextView tvTitle, tvTips;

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

        public HelpDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HelpDialog(context, R.style.CommDialogStyle);
            dialog.getWindow().setGravity(Gravity.CENTER);
            layout = inflater.inflate(R.layout.dialog_help, null);

            // The dialog's cancel() fires the cancel listener set below, which already clears the
            // builder's field, so the null assignment here repeats that.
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
            // Tints the QR bitmap with a color filter taken from the black_20 color resource.
            qrImage.setColorFilter(context.getResources().getColor(R.color.black_20));

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // This resolves to the Builder's cancel(), not the Dialog's, so it only drops
                    // the builder's reference and does not cancel again.
                    cancel();
                }
            });
            return dialog;
        }

        /**
         * True from create() until the dialog is cancelled; a plain dismiss() does not fire the
         * cancel listener, so it leaves this true.
         */
        public boolean isExist() {
            if (dialog != null) {
                return true;
            }

            return false;
        }

        public void cancel() {
            dialog = null;
        }

        /**
         * Needs create() to have run first, because qrImage is only assigned there.
         */
        public void setBitmap(Bitmap bitmap) {
            qrImage.setImageBitmap(bitmap);
        }

        public ImageView getQrImage() {
            return qrImage;
        }
    }
}
