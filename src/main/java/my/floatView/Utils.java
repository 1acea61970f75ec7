/*
 * Finds a layout id by name at run time through Resources.getIdentifier, which gives 0 when no
 * layout has that name.
 */
package my.floatView;

import android.content.Context;

public class Utils {

    /** The id of the app's layout resource of that name. */
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
