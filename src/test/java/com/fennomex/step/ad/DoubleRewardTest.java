/*
 * Exercises the double-by-video buttons of three coin dialogs and of the wheel, each on a bare
 * host activity once ads are on. doubleByVideo shows the dialog, idles past the button's delay,
 * taps the button and idles through the video, then expects the dialog closed; each test then
 * checks the Paid counter. The last two tests check that ratio 0 keeps the plain claim button and
 * that the wheel credits the doubled coins on the backend.
 */
package com.fennomex.step.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;
import unnamed.CoinAdDialog;
import unnamed.CoinRewardAdDialog;
import unnamed.LoginManager;
import unnamed.PigCoinAdDialog;
import unnamed.PrefsManager;
import unnamed.WheelAdManager;

/** The coin dialogs' "double by video": the video plays, its end reaches the caller's reward code. */
@RunWith(BackendTestRunner.class)
public class DoubleRewardTest {
    /**
     * JUnit builds a new test instance for each test, so the counts start at zero every time.
     */
    private final AdViews.Paid paid = new AdViews.Paid();

    /** Waits for the button (shown 2 s after the dialog), taps it and plays the video to its end. */
    private void doubleByVideo(Dialog dialog, int buttonId) {
        dialog.show();
        // Three seconds clears the button's two-second delay.
        AdViews.idle(3);
        assertTrue(dialog.findViewById(buttonId).isShown());
        dialog.findViewById(buttonId).performClick();
        // Ten seconds of looper time cover the whole video and the dialog's dismissal.
        AdViews.idle(10);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coinRewardDialogDoublePays() throws Exception {
        CoinRewardAdDialog dialog = new CoinRewardAdDialog(AdViews.host());
        dialog.setCoinCount(50).setDoubleCodeId("945000002").setRewardCallback(paid);
        doubleByVideo(dialog, R.id.tv_dialog_coin_ad_double);

        assertEquals(1, paid.rewarded);
    }

    @Test
    public void coinDialogDoublePays() throws Exception {
        CoinAdDialog dialog = new CoinAdDialog(AdViews.host());
        dialog.setCoinNum(50).setAdCodeId("").setRewardVideo("945000003", paid);
        doubleByVideo(dialog, R.id.tv_dialog_coin_ad_double);

        assertEquals(1, paid.rewarded);
    }

    @Test
    public void pigDialogDoublePays() throws Exception {
        PigCoinAdDialog dialog = new PigCoinAdDialog(AdViews.host());
        dialog.setCoinCount(50).setAdCodeId("945000004").setDoubleCodeId("945000005").setActionHandler(paid);
        doubleByVideo(dialog, R.id.tv_dialog_pig_ad_double);

        assertEquals(1, paid.rewarded);
    }

    @Test
    public void ratioZeroNeverOffersTheVideo() throws Exception {
        CoinRewardAdDialog dialog = new CoinRewardAdDialog(AdViews.host());
        dialog.setCoinCount(50).setDoubleCodeId("945000002").setDoubleRatio(0);
        // The dialog is shown 300 times so that an offer chosen anew on each show would get many
        // chances to appear; every time the button must read 立即领取.
        for (int i = 0; i < 300; i++) {
            dialog.show();
            AdViews.idle(3);
            TextView button = dialog.findViewById(R.id.tv_dialog_coin_ad_double);
            assertEquals("立即领取", button.getText().toString());
            button.performClick();
        }
    }

    @Test
    public void wheelDoubleCreditsTheDoubledCoins() throws Exception {
        Activity activity = AdViews.host();
        // The user's record is read from the backend so that coins and history can be compared
        // before and after.
        Waits.until(() -> LoginManager.getUserInfo().getId() > 0);
        BackendServer.User user = BackendServer.shared().user(LoginManager.getUserInfo().getId());
        int before = user.coins;
        int lines = user.history.size();
        WheelAdManager wheel = new WheelAdManager(null);
        wheel.initAds(activity);
        AdViews.idle(1);
        wheel.showCardAfterLoad(activity);
        AdViews.idle(10);
        // A new history line shows that the credit has reached the backend.
        Waits.until(() -> user.history.size() > lines);

        int base = PrefsManager.getInstance().getInt("wheelSurfBase", 30);
        int credited = user.coins - before;
        // Example: with the default base of 30, the credit must be between 60 and 69.
        assertTrue(credited >= 2 * base && credited < 2 * base + 10);
        assertEquals("208 " + credited, user.history.get(lines).toString());
    }
}
