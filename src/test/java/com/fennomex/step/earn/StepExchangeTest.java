/*
 * Runs the step exchange screen against the shared stub backend. A helper sets today's steps both
 * in the phone's settings and in the server's record for the user. It then opens the screen from
 * the earn tab and closes the first dialog. The tests tap the exchange button or a luck bubble,
 * then check the credited history line, the dialog text and the tier labels. One test calls the
 * exchange endpoint directly to show how the backend derives tier coins and the enable flag from
 * uploaded and already exchanged steps.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.credited;
import static com.fennomex.step.earn.EarnViews.dialogTexts;
import static com.fennomex.step.earn.EarnViews.earnTab;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.opened;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.StepExchangeActivity;
import com.seldato.base.bean.StepExchangeModule;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.CoinApi;

/** The step exchange as the earn tab opens it: today's steps to coins by tier, the tiers the backend keeps, the luck bubbles. */
@RunWith(BackendTestRunner.class)
public class StepExchangeTest {
    /**
     * Every test here works on this single backend, so a user's steps and history live on it and
     * the tests read them back.
     */
    private final BackendServer server = BackendServer.shared();

    /** Today's steps, counted on the phone and uploaded, then the screen opened from the earn tab. */
    private StepExchangeActivity exchange(int steps) throws Exception {
        earnTab();
        // Setting both the phone-side count and the server's entry for today makes the screen and
        // the backend agree on the steps before anything is tapped.
        AppSettings.setStepNum(steps);
        user.steps.put(server.today(), steps);
        main.findViewById(R.id.rl_fg_task_step_exchange).performClick();
        Screens.idle(1);
        StepExchangeActivity screen = opened(main, StepExchangeActivity.class);
        EarnViews.closeDialog(); // the interstitial
        return screen;
    }

    private static String tiers(StepExchangeActivity screen) {
        return Screens.texts(screen.findViewById(R.id.rl_ac_step_exchange_levs));
    }

    /** The backend's tiers for these steps: the coins of each tier taken, and whether one can be taken now. */
    private static String tiersFor(int steps) throws InterruptedException {
        // EarnViews.call waits for the callback's answer. The result is the per-tier coin array
        // followed by the enable flag, for example "[10, 80, 0, 0, 0] true".
        StepExchangeModule module = (StepExchangeModule) EarnViews.<StepExchangeModule>call(callback -> new CoinApi().exchangeTodaySteps(steps, callback));
        return Arrays.toString(module.getData().getCoins()) + " " + module.getData().isEnable();
    }

    @Test
    public void exchangePaysTheTierReachedAndMarksTheTiersTaken() throws Exception {
        StepExchangeActivity screen = exchange(3500);
        TextView button = screen.findViewById(R.id.tv_ac_step_exchange_circle_btn);
        // Taking the history size before the tap lets credited read only the line this tap adds.
        int lines = user.history.size();
        button.performClick();
        assertEquals("13 100", credited(lines));
        assertTrue(dialogTexts().contains("100金币"));
        // At 3500 steps the three lowest tiers read as taken and the two above still show their
        // step thresholds. The wait covers the list refreshing after the credit.
        Waits.until(() -> tiers(screen).equals("已领取\n已领取\n已领取\n4000步\n5000步\n"));
        assertEquals(screen.getString(R.string.step_change_goon), button.getText().toString());
        assertFalse(button.isClickable());
        // The server records the whole 3500 as exchanged today, not just the tier thresholds.
        assertEquals(3500, (int) user.exchangedSteps.get(server.today()));
    }

    @Test
    public void tiersFollowTodaysUploadedAndExchangedSteps() throws Exception {
        BackendServer.User user = Screens.freshUser();
        String today = server.today();
        // With no steps uploaded, every tier is zero and nothing can be taken.
        assertEquals("[0, 0, 0, 0, 0] false", tiersFor(0));
        user.steps.put(today, 3500);
        user.exchangedSteps.put(today, 1200); // exchanged on the walk tab
        // With 3500 uploaded and 1200 already exchanged, two tiers show coins and the flag is true
        // because 3500 still reaches an untaken tier.
        assertEquals("[10, 80, 0, 0, 0] true", tiersFor(3500));
        user.exchangedSteps.put(today, 3500);
        // Once all 3500 are exchanged, the third tier's 100 appears and the flag turns false.
        assertEquals("[10, 80, 100, 0, 0] false", tiersFor(3500));
        user.steps.put(today, 5200);
        // Raising the uploads to 5200 sets the flag true again, while the coins taken stay the
        // same.
        assertEquals("[10, 80, 100, 0, 0] true", tiersFor(5200));
    }

    @Test
    public void luckBubblePaysFiveAndGoes() throws Exception {
        StepExchangeActivity screen = exchange(0);
        View bubble = screen.findViewById(R.id.tv_ac_step_exchange_luck_golds_01);
        assertTrue(bubble.isShown());
        int lines = user.history.size();
        // The pause keeps this tap more than a second after the last click, since the screen
        // ignores faster taps.
        Thread.sleep(1001);
        bubble.performClick();
        assertEquals("2011 5", credited(lines));
        assertTrue(dialogTexts().contains("5金币"));
        assertFalse(bubble.isShown());
        // The phone-side luck count goes from 0 to 1 after the first bubble is taken.
        assertEquals(1, AppSettings.getLuckGoldsCount(0));
    }
}
