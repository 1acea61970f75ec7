/* Stand-in for the game's boot library (not served by any registry): logs to Logcat. */
package com.szty.boot.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("Logger", msg);
    }
}
