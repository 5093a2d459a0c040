/*
 * Sets the status bar colour and icon tone on Android 5 and later, either for one activity or for
 * every activity the application creates. apply(Context) registers lifecycle callbacks that give
 * each new activity a transparent bar with dark icons. A screen can change that afterwards by
 * calling setStatusBar or apply with its own flags, because the last call wins.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fennomex.step.R;

public class StatusBarUtil {

    /**
     * Gives every activity the default status bar (transparent, dark text) as it is created;
     * screens that want another call setStatusBar themselves.
     */
    public static void apply(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This runs while the activity is being created, so a screen that sets its own bar
                // later in its onCreate overrides this default.
                setStatusBar(activity, false, true, true);
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Delegates unchanged to setStatusBar.
     */
    public static void apply(Activity activity, boolean themeColor, boolean transparent, boolean darkText) {
        setStatusBar(activity, themeColor, transparent, darkText);
    }

    /**
     * themeColor paints the bar in the app's colour, transparent lets the window show through;
     * darkText switches the bar's icons and text to dark (Android 6 and later).
     */
    public static void setStatusBar(Activity activity, boolean themeColor, boolean transparent, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // themeColor takes priority: with both themeColor and transparent set, the bar gets the
        // theme colour; with neither set, the colour is left unchanged.
        if (themeColor) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        } else if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The light-status-bar flag is only ever added, never cleared, so passing false for
        // darkText keeps any dark icons set by an earlier call.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR-ing into the current flags keeps the other system UI flags already set on the
            // decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
