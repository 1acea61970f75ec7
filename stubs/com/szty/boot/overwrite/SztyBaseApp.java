/*
 * Stand-in for the game's boot library (not served by any registry): the application, which keeps
 * itself in sApplication when it is created.
 */
package com.szty.boot.overwrite;

import android.app.Application;

public class SztyBaseApp extends Application {
    public static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
