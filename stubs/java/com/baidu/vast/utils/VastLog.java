// Stand-in for the media player's log helper.
package com.baidu.vast.utils;

import android.util.Log;

public class VastLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
