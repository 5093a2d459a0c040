/*
 * Decides for each key event whether to consume it, based on an activity that is held only weakly
 * so it can be collected after it is destroyed. init must come before handleKey. Before init,
 * after release, and once the activity is gone or finishing, every key passes through.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

/**
 * Key filter of the walk tab while it is attached to its host: only the back key reaches the
 * host's "press again to exit" handling; any other key (volume, menu) is consumed here.
 */
public class BackKeyHelper {

    private WeakReference<Activity> activityRef;

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * True when the key is consumed.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        // A null reference (never initialised, or released) and a collected activity are both
        // treated as having no host.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Non-back keys return true and are consumed; the back key returns false, so it goes on to
        // the host.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public void release() {
        activityRef = null;
    }
}
