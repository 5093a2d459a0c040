/*
 * Shared helpers for the main-screen tests. Dialogs are looked up by the text they show, newest
 * first, among those Robolectric has recorded as shown. The permission answer mirrors the request
 * the main screen makes. A later launch is simulated by following the launcher intent from one
 * started activity to the next. drain empties the queue of started intents, so the intent a test
 * reads afterwards is one its own step caused.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennomex.step.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What the main-screen tests share: later launches, the permission answer, dialogs by text. */
class Launches {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Taps the shown view with this text in the dialogs that show. */
    static void tap(String text) {
        // When no showing dialog has this text, shown returns null and this line throws a
        // NullPointerException, which fails the test at the missing dialog.
        View view = Screens.find(shown(text).getWindow().getDecorView(), text);
        view.performClick();
    }

    /** The dialog shown last of those that show this text, or null. */
    static Dialog shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end of the list so the most recent dialog wins, and skips dismissed ones,
        // which stay in the recorded list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && Screens.find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The user grants the three permissions the main screen asked for. */
    static void grant(Activity main) {
        // Fails unless the main screen's last permission request used request code 11, the code
        // the answer below is delivered with.
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A zeroed result array means every permission is granted, because
        // PackageManager.PERMISSION_GRANTED is 0; the permissions are also granted in the shadow
        // so later permission checks agree.
        main.onRequestPermissionsResult(11, PERMISSIONS, new int[3]);
    }

    /** Forgets the activities started so far (and the permission requests). */
    static void drain() {
        // Each call removes one queued intent, so the empty loop runs until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * A later launch of the same install: the launcher started again, its hand-offs to the app's
     * activities followed; answers the last one.
     */
    static Activity launch() {
        // Drained first so intents queued by earlier steps are not mistaken for the launcher's
        // hand-off.
        drain();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Stops at the first activity that starts nothing, or at an intent without an explicit
        // component; if the package has no launch intent, null is returned.
        while (intent != null && intent.getComponent() != null) {
            try {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Five idle seconds let each activity's timed hand-off run before its next intent is
            // read.
            Screens.idle(5);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }
}
