/*
 * A lazily created singleton that parses a decimal id string and reads that string resource
 * through the application kept in SztyBaseApp.sApplication.
 */
package my.Manager;

import com.szty.boot.overwrite.SztyBaseApp;

/** Reads the app's string resources by their numeric id, given as text. */
public class ResManager {
    private static ResManager instance;

    public static ResManager getInstance() {
        if (instance == null) {
            instance = new ResManager();
        }
        return instance;
    }

    public String getValue(String id) {
        // parseInt throws NumberFormatException on an empty or non-numeric id, and the number must
        // be an R.string id of this build.
        return SztyBaseApp.sApplication.getString(Integer.parseInt(id));
    }
}
