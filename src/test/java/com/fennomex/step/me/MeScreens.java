/*
 * Helpers the me tab's tests share to bring a screen into a known state and then read it. meTab
 * opens the earn tab first and waits for its daily sign-in credit, so the balances read afterwards
 * stay still. Robolectric only records the screens a tap starts, so open and next build them from
 * the recorded intent. Every step ends in settle, so the backend's answers reach the views before
 * any check.
 */
package com.fennomex.step.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.Screens;
import com.fennomex.step.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** What the me tab's tests share: the tab as the main screen shows it, and the screens its rows open. */
class MeScreens {

    /** The main screen, started for a new user, with the me tab shown (made beside the earn tab first). */
    static Activity meTab(boolean ad) throws Exception {
        Activity main = Screens.start(ad);
        tab(main, "赚赚");
        signed();
        tab(main, "我的");
        return main;
    }

    /** Waits for the earn tab's sign-in of the day, which it makes by itself, so that balances hold still. */
    static void signed() throws InterruptedException {
        BackendServer.User user = Screens.user();
        Waits.until(() -> user.signedDays.contains(BackendServer.shared().today()));
        settle();
    }

    /**
     * Finds the title text and clicks its parent, since the click is handled by the view that
     * holds the title.
     */
    static void tab(Activity main, String title) throws InterruptedException {
        ((View) Screens.find(main.getWindow().getDecorView(), title).getParent()).performClick();
        settle();
    }

    /** Taps the view with this id on the screen and starts the screen that the tap opened. */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /**
     * Builds the screen from the class name in the recorded intent and runs it through setup
     * (create, start, resume); this fails when the tap started nothing.
     */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return next;
    }

    /** Lets the backend's answers to what was just asked arrive and be shown. */
    static void settle() throws InterruptedException {
        // Runs three rounds of a 100 ms sleep and one Screens.idle, so an answer that comes back
        // on another thread, and whatever its handling posts, is shown before views are read.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            Screens.idle(1);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the view with this id shows text. */
    static void waitText(Activity activity, int id, String text) throws InterruptedException {
        Waits.until(() -> text.equals(text(activity, id)));
    }

    /**
     * Reads the text of the clipboard's first item; this fails when nothing has been copied yet.
     */
    static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }
}
