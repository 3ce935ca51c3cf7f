package com.baidu.netdisk.car.utils;

import android.content.Context;

/**
 * Reports that the app or its audio is in use, through UbcUtils.
 */
public class ReportUtils {

    public static void report(Context context, boolean app, boolean audio) {
        if (app) {
            UbcUtils.send(UbcUtils.DISPLAY, "AppActive", null);
        }
        if (audio) {
            UbcUtils.send(UbcUtils.DISPLAY, "AudioActive", null);
        }
    }
}
