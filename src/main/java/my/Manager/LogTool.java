/*
 * Thin wrappers over Log.d; the one-argument form logs under the fixed tag "LogTool".
 */
package my.Manager;

import android.util.Log;

public class LogTool {
    public static final String TAG = "LogTool";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
