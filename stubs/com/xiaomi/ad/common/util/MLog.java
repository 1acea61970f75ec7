/* Stand-in for the ad SDK (an ad service, not rebuilt): logs to Logcat. */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
