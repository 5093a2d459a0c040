/*
 * Runs the lucky wheel screen against the shared stub backend. A helper sets one backend config
 * value only for the tap that opens the wheel, then closes the first dialog. Spins are driven by
 * tapping the wheel's GO child and running the looper until the wheel stops. Dialogs are dismissed
 * until the wanted type appears. The tests then compare the credited history lines, the dialog
 * texts, the toasts and the spins-left label. The wheel's spins come from a count stored on the
 * phone, which the tests read and drain directly.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.credited;
import static com.fennomex.step.earn.EarnViews.dialogTexts;
import static com.fennomex.step.earn.EarnViews.earnTab;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.opened;
import static com.fennomex.step.earn.EarnViews.tapInDialog;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.ad.InsertCardActivity;
import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.activity.WheelSurfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.CoinRewardAdDialog;
import unnamed.PrefsStore;
import unnamed.WheelNoWinDialog;

/** The lucky wheel as the earn tab opens it: spins left, wins and no-wins, the spin boxes, the ad area. */
@RunWith(BackendTestRunner.class)
public class WheelTest {
    private final BackendServer server = BackendServer.shared();

    /** The wheel as the earn tab opens it, for the config with key set to value (then set back). */
    private WheelSurfActivity wheel(String key, Object value, Object usual) throws Exception {
        // The value is set only around the click and restored in finally, so later tests see the
        // usual config even if the click throws.
        server.setConfig(key, value);
        try {
            earnTab().getView().findViewById(R.id.rl_fg_wheel).performClick();
        } finally {
            server.setConfig(key, usual);
        }
        Screens.idle(1);
        WheelSurfActivity wheel = opened(main, WheelSurfActivity.class);
        EarnViews.closeDialog(); // the interstitial
        return wheel;
    }

    private static String spinsLeft(WheelSurfActivity wheel) {
        return ((TextView) wheel.findViewById(R.id.tv_ac_wheel_surf_count_less)).getText().toString();
    }

    /** A tap a second after the last one (the screen ignores faster taps). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1001);
        view.performClick();
    }

    /** Taps GO and lets the wheel stop; answers the dialog it shows. */
    private static Dialog spin(WheelSurfActivity wheel) throws InterruptedException {
        // The child at index 1 of the wheel view is the control tapped as GO.
        tap(((ViewGroup) wheel.findViewById(R.id.wheelSurfView_ac)).getChildAt(1));
        // Five seconds of looper time let the spin animation finish before the dialog is read.
        Screens.idle(5);
        dialogTexts();
        return Screens.dialog();
    }

    /** Spins until the wheel shows a dialog of this type, closing the others. */
    private static void spinUntil(WheelSurfActivity wheel, Class<? extends Dialog> type) throws InterruptedException {
        // Each round uses a spin, so this loop relies on the wanted dialog appearing before the
        // day's spins run out.
        while (!type.isInstance(spin(wheel))) {
            Screens.dialog().dismiss();
        }
    }

    @Test
    public void spinsLandOnSlicesThatPayOrSayNoWin() throws Exception {
        WheelSurfActivity wheel = wheel("wheelNextTime", 10, 5); // a win always pays
        // A fresh user starts with 20 spins.
        assertEquals("20", spinsLeft(wheel));
        assertTrue(wheel.findViewById(R.id.fl_ac_wheel_ad_container).isShown());
        assertFalse(wheel.findViewById(R.id.ll_ac_wheel_box_container).isShown());
        assertTrue(Screens.texts(wheel.findViewById(R.id.speak_text)).contains("抽到"));
        int lines = user.history.size();
        spinUntil(wheel, CoinRewardAdDialog.class);
        String won = credited(lines);
        // The line must be 209 followed by a two-digit amount starting with 1, so the coins are 10
        // to 19. substring(4) drops "209 " and leaves just the coins for the dialog check.
        assertTrue(won, won.matches("209 1\\d"));
        assertTrue(dialogTexts().contains(won.substring(4) + "金币"));
        Screens.dialog().dismiss();
        spinUntil(wheel, WheelNoWinDialog.class);
        assertTrue(dialogTexts().startsWith("很遗憾，没有抽中"));
        // The number of spins used, counted from the stored count and from the label, must be the
        // same, with both starting at 20.
        assertEquals(20 - AppSettings.getWheelCount(20), 20 - Integer.parseInt(spinsLeft(wheel)));
        Screens.dialog().dismiss();
        // Draining the stored count to zero makes the next GO tap hit the used-up toast without
        // spinning.
        while (AppSettings.getWheelCount(20) > 0) {
            AppSettings.decrementWheelCount(20);
        }
        tap(((ViewGroup) wheel.findViewById(R.id.wheelSurfView_ac)).getChildAt(1));
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWinDoublesByVideoClosesToTheAdPageAndDoublesAtOnceWithoutAds() throws Exception {
        WheelSurfActivity wheel = wheel("wheelNextTime", 0, 5); // a win shows the other no-win dialog, unpaid
        int lines = user.history.size();
        spinUntil(wheel, WheelNoWinDialog.class);
        // Two seconds of looper time pass before the dialog's video button is tapped.
        Screens.idle(2);
        tapInDialog("观看视频 领取翻倍卡");
        // Ten seconds of looper time cover the rewarded video before the credit is checked.
        Screens.idle(10);
        assertTrue(credited(lines).matches("208 2\\d"));
        EarnViews.closeDialog();
        spinUntil(wheel, WheelNoWinDialog.class);
        Screens.dialog().findViewById(R.id.iv_dialog_wheel_no_win_close).performClick();
        // Closing the no-win dialog with its close icon starts InsertCardActivity.
        assertEquals(InsertCardActivity.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
        // With the ad flag off in the SP_CONFIG store, the next no-win dialog offers an immediate
        // double instead of a video.
        PrefsStore.getInstance("SP_CONFIG").putBoolean("ad", false);
        spinUntil(wheel, WheelNoWinDialog.class);
        tapInDialog("立即翻倍");
        // Starting at lines + 1 skips the line credited by the video double earlier in this test,
        // so only the immediate double is read.
        String doubled = credited(lines + 1);
        assertTrue(doubled.matches("208 2\\d"));
        assertTrue(dialogTexts().contains(doubled.substring(4) + "金币"));
    }

    @Test
    public void boxesOpenAfterTheirSpinsOnce() throws Exception {
        // With the wheel's video ads off, the spin boxes are shown, unlike in the default setup.
        WheelSurfActivity wheel = wheel("wheel_video_ad_enable", false, true);
        View box = wheel.findViewById(R.id.tv_ac_wheel_surf_box1);
        assertTrue(box.isShown());
        tap(box);
        // A box tapped before its spins shows a toast asking for five spins in a row.
        assertEquals("连续抽奖5次才可以开启次宝箱哦", ShadowToast.getTextOfLatestToast());
        // Five spins in a row unlock the first box. Each spin's dialog is dismissed whether it won
        // or not.
        for (int i = 0; i < 5; i++) {
            spin(wheel);
            Screens.dialog().dismiss();
        }
        int lines = user.history.size();
        tap(box);
        Screens.idle(10);
        assertEquals("206 5", credited(lines));
        assertTrue(dialogTexts().contains("5金币"));
        Screens.idle(1);
        tap(box);
        // A second tap on the same box only shows the already-claimed toast.
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast());
    }
}
