/*
 * Stand-in for the game's boot library (not served by any registry): the game screen is a plain
 * activity here; the game itself, a host program, is not rebuilt.
 */
package com.szty.boot;

import android.app.Activity;

public class SztyActivity extends Activity {
}
