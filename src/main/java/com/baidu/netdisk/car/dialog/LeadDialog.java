/*
 * Builds one of three onboarding overlays chosen by a numeric type. create picks the layout for
 * that type and sizes the window to wrap it. setOnClick then wires the confirm button. Confirming
 * stores false under a first-use key for the home or image screen and closes the dialog.
 * setDialogType has to be called before create, because type chooses the layout and is read again
 * when confirm is clicked.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.utils.SPUtils;
import com.baidu.netdisk.car.utils.UbcUtils;

/**
 * @Summary:  引导相关dialog
 */
public class LeadDialog extends Dialog {

    public LeadDialog(Context context) {
        super(context);
    }

    public LeadDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        // 1,首页引导第一步；2,首页引导第二步；3,图片浏览引导第一步
        private int type;
        private View layout;

        public static final int HOME_LEAD1 = 1;
        public static final int HOME_LEAD2 = 2;
        public static final int IMAGE_LEAD = 3;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogType(int type) {
            this.type = type;
            return this;
        }

        public LeadDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only the first home step sends a display event through UbcUtils; the other two types
            // only inflate their layout.
            switch (type) {
                case HOME_LEAD1:
                    layout = inflater.inflate(R.layout.layout_home1_dialog, null);
                    UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.WPDisplay.getType(), null);
                    break;
                case HOME_LEAD2:
                    layout = inflater.inflate(R.layout.layout_home2_dialog, null);
                    break;
                case IMAGE_LEAD:
                    layout = inflater.inflate(R.layout.layout_image_dialog, null);
                    break;
                default:
                    break;
            }

            // instantiate the dialog with the custom Theme
            LeadDialog dialog = new LeadDialog(context, R.style.CommDialogStyle);

            Window window = dialog.getWindow();
            // Zero decor padding plus WRAP_CONTENT in both directions makes the window exactly the
            // size of the inflated guide.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            window.setGravity(Gravity.CENTER);

            // The confirm button is looked up in the chosen layout, so each of the three layouts
            // must contain tv_confirm.
            setOnClick(inflater, layout, dialog);

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }


        /**
         * The click handler reads type when it is clicked, not when it is wired, so it follows the
         * Builder's current type.
         */
        public void setOnClick(LayoutInflater inflater, View layout, LeadDialog dialog) {
            // 确认回调
            layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {
                        case HOME_LEAD1:
                            // Both home steps write the same key, so confirming either step marks
                            // the home guide as seen.
                            SPUtils.put(context, "isHomeFirstUse", false);
                            dialog.dismiss();
                            break;
                        case HOME_LEAD2:
                            SPUtils.put(context, "isHomeFirstUse", false);
                            dialog.dismiss();
                            break;
                        case IMAGE_LEAD:
                            // The image guide has its own key, so it is tracked separately from
                            // the home steps.
                            SPUtils.put(context, "isImageFirstUse", false);
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


}
