/*
 * Shows a QR code image under a title. Every constructor sets the content view and looks up the
 * image and title views. setQrCodeImage then loads the image from a URL with Glide, and setTitle
 * replaces the title text. The public one-argument constructor uses the BeautyDialog theme.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.bumptech.glide.Glide;

/**
 * @Summary: 二维码图片显示dialog
 */
public class QrCodeImageDialog extends Dialog {

    private ImageView qrCodeImageView;
    private TextView title;

    public QrCodeImageDialog(@NonNull Context context) {
        this(context, R.style.BeautyDialog);
        init();
    }

    protected QrCodeImageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public QrCodeImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Must run before either setter, because both write into the views found here.
     */
    public void init(){
        setContentView(R.layout.layout_qrcode_image_dialog);
        qrCodeImageView = findViewById(R.id.sapi_iv_qrcode_image);
        title = findViewById(R.id.title);
    }

    public void setQrCodeImage(String url){
        // Glide.with(getContext()) ties the load to the dialog's context, and the image appears
        // once the load completes.
        Glide.with(getContext()).load(url).into(qrCodeImageView);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument
     * picks this version. Null or empty text keeps the current title.
     */
    public void setTitle(String text){
        if(!TextUtils.isEmpty(text)){
            title.setText(text);
        }
    }

}
