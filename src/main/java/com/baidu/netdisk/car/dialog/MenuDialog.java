/*
 * Creates a centered menu dialog from a fixed layout and hands the inflated view back through
 * getLayout. The caller attaches the menu actions itself. destroy closes the dialog and drops the
 * Builder's reference. create must run before getLayout has a view to return or destroy has a
 * dialog to close.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.baidu.netdisk.car.R;

/**
 * @Summary:  播放更多操作的dialog框
 */
public class MenuDialog  extends Dialog {

    public MenuDialog(Context context) {
        super(context);
    }

    public MenuDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View layout;
        private MenuDialog dialog;


        public Builder(Context context) {
            this.context = context;
        }

        public MenuDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new MenuDialog(context, R.style.CommDialogStyle);

            Window window = dialog.getWindow();

            window.setGravity(Gravity.CENTER);

            layout = inflater.inflate(R.layout.dialog_menu, null);

            dialog.setContentView(layout);
            // Unlike the prompt dialogs, a tap outside closes this one.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Returns null until create has inflated the menu layout.
         */
        public View getLayout() {
            return layout;
        }

        public void destroy() {
            dialog.dismiss();
            // After this, a new create is needed before destroy can be called again.
            dialog=null;
        }
    }


}
