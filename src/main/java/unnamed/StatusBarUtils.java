/*
 * Sets an activity's status bar colour directly. A null activity, or a system below Android 5
 * where the window has no status bar colour call, does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

/**
 * Paints the status bar of an activity in one colour (ARGB), e.g. to match a tab's header.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
    }
}
