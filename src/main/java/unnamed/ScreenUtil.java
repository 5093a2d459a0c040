/*
 * Reads screen sizes from the resources' display metrics, dividing pixels by density to get dp
 * values.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and pixel to dp conversion (used to size express ads to the screen).
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    public static float pxToDp(Context context, int px) {
        // For 1080 px at a density of 3.0, the result is 360 dp; the float result is not rounded.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
