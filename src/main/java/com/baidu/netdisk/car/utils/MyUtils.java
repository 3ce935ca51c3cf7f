package com.baidu.netdisk.car.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.netdisk.car.DiskApplication;
import com.baidu.netdisk.car.R;

public class MyUtils {

    /**
     * vip_type of an ordinary member; 0 is no member, 2 a super member.
     */
    public static final int OrdinaryVip = 1;

    public static int userType;

    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void toToast(int resId) {
        toToast(DiskApplication.getContext().getString(resId));
    }

    public static void toToast(String text) {
        ToastUtils.show(DiskApplication.getContext(), text);
    }

    public static void toErrorMsg() {
        toToast(R.string.offline);
    }

    public static void setUserType(int type) {
        userType = type;
    }

    /**
     * The folder that holds a path: "/a/b.mp3" gives "/a", "/b.mp3" gives "/".
     */
    public static String getParentPath(String path) {
        int i = path.lastIndexOf('/');
        return i > 0 ? path.substring(0, i) : "/";
    }

    /**
     * Shows or hides an error/empty view (iv_com, tv_com, tv_refresh). type: 1 no song sheet,
     * 2 load failed, 3 no audio, 7 offline.
     */
    public static void toUpdateErrorOrEmptyView(boolean show, Context context, View view, int type) {
        if (!show) {
            view.setVisibility(View.GONE);
            return;
        }
        int text = type == 1 ? R.string.music_empty : type == 3 ? R.string.all_music_empty
                : type == 7 ? R.string.offline : R.string.music_error;
        ((TextView) view.findViewById(R.id.tv_com)).setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
