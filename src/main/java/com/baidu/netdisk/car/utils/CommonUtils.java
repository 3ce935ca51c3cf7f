package com.baidu.netdisk.car.utils;

import java.util.Locale;
import java.util.UUID;

public class CommonUtils {

    /**
     * A duration in seconds as mm:ss, or hh:mm:ss from one hour on; 75 gives "01:15".
     */
    public static String timeConversion(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A new unique id, used as an order's business number.
     */
    public static String uniqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
