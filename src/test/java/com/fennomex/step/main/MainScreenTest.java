/*
 * Exercises the main screen (WXEntryActivity) through the fragments that make up its pages: tab
 * taps move the ViewPager, buttons inside a tab ask the screen to change pages, and key events
 * reach onKeyDown. The ads setting passed to Screens.start decides whether the challenge tab
 * exists, and so shifts page indices. The step tests build the screen with Robolectric directly
 * and wait until the backend holds today's local step count, then drive the notification and a
 * simulated WeChat mini-program return that changes the steps and relaunches the app through the
 * splash.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.LaunchActivity;
import com.fennomex.step.fragment.MeFragment;
import com.fennomex.step.fragment.TabMenu;
import com.fennomex.step.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubserver.BackendServer;
import unnamed.AppSettings;

/** The main screen: its tabs, the tab-switch ad, navigation asked by the tabs, back, steps and WeChat. */
@RunWith(BackendTestRunner.class)
public class MainScreenTest {


    private static void tapTab(Activity main, String title) {
        ((View) Screens.find(main.findViewById(R.id.tm_ac_main), title).getParent()).performClick();
        Screens.idle(1);
    }

    private static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_ac_king_main)).getCurrentItem();
    }

    @Test
    public void tabTapShowsItsFragmentAndMarksTheTab() throws Exception {
        Activity main = Screens.start(false);
        // With ads off the tab bar has three tabs, so the earn tab sits at page 1.
        assertEquals("走走\n赚赚\n我的\n", Screens.texts(main.findViewById(R.id.tm_ac_main)));
        // The more-tasks button on the walk tab jumps to the earn tab.
        main.findViewById(R.id.iv_fg_health_more_task).performClick();
        assertEquals("the earn tab without the challenge tab", 1, page(main));

        tapTab(main, "我的");
        assertEquals(2, page(main));
        // The tab menu's getWitch reports the selected index, which must match the page index.
        assertEquals(2, ((TabMenu) main.findViewById(R.id.tm_ac_main)).getWitch());
        assertTrue(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof MeFragment && f.isVisible()));
        assertTrue(Screens.find(main.findViewById(R.id.tm_ac_main), "我的").isShown());
        // Selection is marked on the tab item, the parent of the label, not on the label itself.
        assertTrue(((View) Screens.find(main.findViewById(R.id.tm_ac_main), "我的").getParent()).isSelected());
        assertFalse(((View) Screens.find(main.findViewById(R.id.tm_ac_main), "走走").getParent()).isSelected());
    }

    @Test
    public void tabSwitchAdShowsOnEverySecondChange() throws Exception {
        Activity main = Screens.start(true);
        // With ads on a challenge tab is inserted at index 1, so the earn tab moves to index 2.
        assertEquals("走走\n挑战赛\n赚赚\n我的\n", Screens.texts(main.findViewById(R.id.tm_ac_main)));

        tapTab(main, "挑战赛");
        // The first tab change shows no ad and the second does, so the ad counts changes, not
        // particular tabs.
        assertFalse(interstitialShows());
        tapTab(main, "赚赚");
        assertTrue(interstitialShows());
    }

    /** The stand-in's interstitial: a plain dialog with the ad (the app's own dialogs are BaseDialogs). */
    private static boolean interstitialShows() {
        // Matching the exact class Dialog keeps the app's dialog subclasses out; the ad text must
        // be inside a showing dialog.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getClass() == Dialog.class && d.isShowing()
                && Screens.find(d.getWindow().getDecorView(), "广告") != null);
    }

    @Test
    public void tabsAskTheMainScreenForTheEarnAndWalkTabs() throws Exception {
        Activity main = Screens.start(true);

        // With ads on the same button lands on page 2, because the challenge tab shifts the earn
        // tab.
        main.findViewById(R.id.iv_fg_health_more_task).performClick();
        assertEquals(2, page(main));
        tapTab(main, "挑战赛");
        // The button on the challenge tab sends the screen back to the walk tab at index 0.
        main.findViewById(R.id.tv_fg_step_game_yes_get_step_btn).performClick();
        assertEquals(0, page(main));
    }

    @Test
    public void offTheWalkTabOtherKeysAreLeftToTheSystem() throws Exception {
        Activity main = Screens.start(false);
        tapTab(main, "我的");
        int toasts = ShadowToast.shownToastCount();
        // Away from the walk tab a volume key is not consumed (false is returned) and no toast is
        // shown.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void backAsksToPressAgainThenFinishes() throws Exception {
        Activity main = Screens.start(false);
        // The first back press is consumed and only warns with a toast; the activity keeps
        // running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager none = System.getSecurityManager();
        // The second back press calls System.exit, which would end the test JVM, so a security
        // manager turns the exit into a SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            // Permits everything else, including putting the previous manager back in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press never tried to exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // The activity is finished before the exit call, as the catch shows.
        assertTrue(main.isFinishing());
    }

    /**
     * The backend record of the user created by mainScreen, read by the tests after it returns.
     */
    private BackendServer.User user;

    /** The main screen of a new install (ads off), once its launch has uploaded the steps it keeps. */
    private ActivityController<WXEntryActivity> mainScreen() throws Exception {
        user = Screens.freshUser();
        Screens.config(false);
        ActivityController<WXEntryActivity> main = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // The launch uploads asynchronously; the wait ends only when the backend's total for today
        // equals the step count kept in AppSettings.
        Waits.until(() -> user.steps.containsKey(BackendServer.shared().today())
                && user.stepsToday(BackendServer.shared().today()) == AppSettings.getStepNum());
        return main;
    }

    @Test
    public void launchUploadsTheStepsAndTheNotificationShowsThemAndOpensTheMainScreen() throws Exception {
        ActivityController<WXEntryActivity> main = mainScreen();

        // The pause and resume cycle happens before the notification posted under id 101022 is
        // read.
        main.pause().resume();
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101022);
        assertEquals(String.valueOf(AppSettings.getStepNum()), stepsShown(notification));
        // The notification is ongoing, so the user cannot swipe it away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        Launches.drain();
        // Sending the content intent must reopen the main screen with CLEAR_TOP, so activities
        // above it are cleared instead of a second main screen being stacked.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static String stepsShown(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // The RemoteViews are inflated into a throwaway parent so the shown number can be read
        // like an ordinary view.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(R.id.step_nol_tv_num)).getText().toString();
    }

    /**
     * The intent by which the WeChat app (package com.tencent.mm) hands a mini program's return to this app,
     * sent through the OpenSDK's channel for messages between apps; extMsg is what the mini program returns.
     */
    private static Intent weChatReturn(String extMsg) {
        Application app = RuntimeEnvironment.getApplication();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        // The response is serialised into the bundle the receiving side parses, and the token
        // marks the bundle as a message.
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Wrapping the application context with the WeChat entry package name makes the sent
        // message appear to come from that package.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        // send returns true once it has started an activity, and that intent is then taken from
        // the application's queue.
        assertTrue(MMessageActV2.send(weChat, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatReturnRaisesShowsAndUploadsTodaysSteps() throws Exception {
        ActivityController<WXEntryActivity> main = mainScreen();
        // The sent count is 5000 above the local one; for example 3000 local steps make the return
        // carry 8000.
        int steps = AppSettings.getStepNum() + 5000;
        Launches.drain();

        // The mini program's return is the count wrapped in double quotes.
        Intent weChatReturn = weChatReturn("\"" + steps + "\"");
        assertEquals(WXEntryActivity.class.getName(), weChatReturn.getComponent().getClassName());
        main.newIntent(weChatReturn);
        // Handing the intent to the running screen updates the local count at once; the backend
        // upload follows asynchronously and is awaited next.
        assertEquals(steps, AppSettings.getStepNum());
        Waits.until(() -> user.stepsToday(BackendServer.shared().today()) == steps);

        // The app is started again from its launcher; the splash hands back to the running main screen.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        main.pause();
        // The splash is built from the relaunch intent while the main screen is paused, as it
        // would be behind a new splash.
        Robolectric.buildActivity(LaunchActivity.class, relaunch).setup();
        Screens.idle(3);
        assertEquals(WXEntryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        main.resume();
        // After resuming, the walk tab's today count shows the returned number.
        assertEquals(String.valueOf(steps), ((TextView) main.get().findViewById(R.id.tv_fg_health_today_count)).getText().toString());
    }
}
