/*
 * Helpers the ad tests build on: a counting reward callback, a bare host activity once ads are
 * switched on, looper idling, and a depth-first text search used to tap buttons in the latest
 * dialog.
 */
package com.fennomex.step.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.step.Waits;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.PrefsManager;
import unnamed.RewardCallback;

/** What the ad tests share: a host screen, the stand-in video's buttons, a counting callback. */
class AdViews {

    /** Counts the reward and close calls a video gives its caller. */
    static class Paid implements RewardCallback {
        /**
         * Both counters start at 0 for each Paid object, so a test's own instance counts only its
         * own video.
         */
        int rewarded;
        int closed;

        @Override
        public void onRewarded() {
            rewarded++;
        }

        @Override
        public void onClose() {
            closed++;
        }
    }

    /** A screen to show ads on, once the start's config (ads on) has arrived. */
    static Activity host() throws InterruptedException {
        // Until the config arrives, the ad flag reads its default false.
        Waits.until(() -> PrefsManager.getInstance().getBoolean("ad", false));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Taps the view showing text in the dialog shown last (the stand-in video's "跳过"). */
    static void tapInLatestDialog(String text) {
        // Throws NullPointerException if no dialog was ever shown or none of its views has the
        // text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static View find(View view, String text) {
        // Unlike Screens.find this doesn't check isShown, so a hidden view with the text can
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
