/* Stand-in for the game's boot library (not served by any registry): runs work on the main looper. */
package com.szty.boot.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static void postDelayed(Runnable runnable, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
