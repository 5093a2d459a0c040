/*
 * Runs the challenge tab of the main activity against the shared stub backend with ads on. Rounds
 * are shown for today, two per day. The tests switch between them, join them by video or by coins,
 * and read the result dialog after a round is played. playedRound moves the server clock two days
 * back to join, one day back to upload steps, and then to today to reopen the app. Every test puts
 * the clock back afterwards. The static helpers until, await and failure poll the looper and catch
 * callback answers, and SportTest uses them too.
 */
package com.fennomex.step.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.activity.StepGameRulesActivity;
import com.fennomex.step.fragment.StepGameFragment;
import com.fennomex.step.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.GameEndpoints;
import unnamed.AppSettings;
import unnamed.GameResultDialog;
import unnamed.ResultCallback;
import unnamed.StepGameApi;
import unnamed.TipDialog;

/** The challenge tab as the main screen hosts it with ads on: rounds, joining, results, rules, steps. */
@RunWith(BackendTestRunner.class)
public class StepGameTest {
    private static final long DAY = 86400000L;
    private final BackendServer server = BackendServer.shared();

    @After
    public void clockBack() {
        server.clockOffset = 0;
    }

    @Test
    public void showsTodaysAndYesterdaysRoundsAndSwitchesBetweenThem() throws Exception {
        View tab = challengeTab(Screens.start(true));

        // The tab shows today's round number and yesterday's date from the server's clock.
        assertEquals(server.today(), text(tab, R.id.tv_fg_game_number));
        assertEquals(server.day(-1), text(tab, R.id.tv_fg_step_game_yes_time));
        // The first round is joined by watching a video. The right arrow moves to the round that
        // costs 1000 coins to enter.
        assertEquals("观看视频报名", text(tab, R.id.tv_fg_step_game_add));
        tap(tab.findViewById(R.id.tv_fg_step_right));
        assertEquals("完成8000步挑战赛", text(tab, R.id.tv_fg_game_step2));
        assertEquals("缴纳1000金币 立即报名", text(tab, R.id.tv_fg_step_game_add));
        tap(tab.findViewById(R.id.tv_fg_step_left));
        assertEquals("完成3000步挑战赛", text(tab, R.id.tv_fg_game_step2));
    }

    @Test
    public void joiningThe3000RoundAfterItsVideoTellsTheRoundAndShowsTheJoinedBadge() throws Exception {
        View tab = challengeTab(Screens.start(true));
        BackendServer.User user = Screens.user();

        tap(tab.findViewById(R.id.tv_fg_step_game_add));
        Dialog tip = await(TipDialog.class);

        assertTrue(Screens.texts(tip.getWindow().getDecorView()).contains("已报名第" + server.today() + "期挑战赛"));
        GameEndpoints.Match match = server.game.match(server.today(), 0);
        // Right after joining, the player's value in the round is 1. It becomes 2 after a claim
        // and 3 after a loss is acknowledged.
        assertEquals(1, (int) match.players.get(user.id));
        until(() -> tab.findViewById(R.id.iv_fg_step_game_join).isShown());
        assertFalse(tab.findViewById(R.id.tv_fg_step_game_add).isShown());
        // The pool shown is 200 coins per player. For example, three players show 600.
        assertEquals(String.valueOf(200 * match.players.size()), text(tab, R.id.tv_fg_game_current_golds));
        assertEquals(String.valueOf(match.players.size()), text(tab, R.id.tv_fg_game_current_user));
    }

    @Test
    public void joiningThe8000RoundNeedsItsEntryInCoinsAndIsRefusedOnceJoined() throws Exception {
        View tab = challengeTab(Screens.start(true));
        BackendServer.User user = Screens.user();
        tap(tab.findViewById(R.id.tv_fg_step_right));

        tap(tab.findViewById(R.id.tv_fg_step_game_add));
        // Without enough coins the join is refused with a toast, and the user is not added to the
        // round.
        until(() -> "当前活动报名需要消耗1000金币，请稍后重试吧".equals(ShadowToast.getTextOfLatestToast()));
        GameEndpoints.Match match = server.game.match(server.today(), 1);
        assertNull(match.players.get(user.id));

        // 1500 coins cover the 1000 entry and leave 500.
        server.credit(user, 1500, 0, "test");
        tap(tab.findViewById(R.id.tv_fg_step_game_add));
        await(TipDialog.class);
        // The entry is a single -1000 history line under the round's fee title.
        assertEquals(-1000, credited(user, "8000步挑战赛契约金"));
        assertEquals(1, (int) match.players.get(user.id));

        AtomicReference<String> refused = new AtomicReference<>();
        new StepGameApi().requestMatchAction(1, match.id, failure(refused));
        until(() -> refused.get() != null);
        assertEquals("已报名", refused.get());
        // The second join is refused on the server and charges no second fee.
        assertEquals(-1000, credited(user, "8000步挑战赛契约金"));
    }

    @Test
    public void aRoundWalkedToItsStepsIsWonAndClaimedOnceForItsShare() throws Exception {
        // Round type 0 is the 3000-step round, and exactly 3000 steps reach it.
        Activity main = playedRound(0, 3000);
        BackendServer.User user = Screens.user();

        Dialog won = await(GameResultDialog.class);
        assertTrue(Screens.texts(won.getWindow().getDecorView()).contains("恭喜3000步挑战成功"));
        tap(Screens.find(won.getWindow().getDecorView(), "去领奖(200金币)"));
        // The claim replaces the result dialog, so the wait looks for a different one.
        until(() -> resultDialog() != null && resultDialog() != won);

        assertTrue(Screens.texts(resultDialog().getWindow().getDecorView()).contains("领取奖励成功"));
        assertEquals(200, credited(user, "3000步挑战赛奖励"));
        // After the claim, the player's value in the round two days ago becomes 2.
        assertEquals(2, (int) server.game.match(server.day(-2), 0).players.get(user.id));
        resultDialog().dismiss();
        until(Screens::settled); // the rounds the tab loads again after the claim
        // Switching tabs away and back does not show a claimed round's result again.
        tabTo(main, 0);
        tabTo(main, 1);
        assertNull(resultDialog());
    }

    @Test
    public void aRoundShortOfItsStepsIsLostAndAcknowledgedOnce() throws Exception {
        // 7999 steps fall one short of the 8000 round.
        Activity main = playedRound(1, 7999);
        BackendServer.User user = Screens.user();

        Dialog lost = await(GameResultDialog.class);
        assertTrue(Screens.texts(lost.getWindow().getDecorView()).contains("上期8000步数挑战失败"));
        tap(Screens.find(lost.getWindow().getDecorView(), "报名下一期"));
        // Signing up for the next round moves the lost round's player value to 3, and no reward is
        // credited.
        until(() -> server.game.match(server.day(-2), 1).players.get(user.id) == 3);

        assertEquals(0, credited(user, "8000步挑战赛奖励"));
        assertNull(resultDialog());
        until(Screens::settled);
        tabTo(main, 0);
        tabTo(main, 1);
        assertNull(resultDialog());
    }

    @Test
    public void rulesOpenFromTheTabAndTheBackArrowClosesThem() throws Exception {
        Activity main = Screens.start(true);
        tap(challengeTab(main).findViewById(R.id.tv_fg_step_game_rules1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StepGameRulesActivity.class.getName(), intent.getComponent().getClassName());

        Activity rules = Robolectric.buildActivity(StepGameRulesActivity.class, intent).setup().get();
        assertNotNull(Screens.find(rules.getWindow().getDecorView(), "挑战赛规则"));
        tap(rules.findViewById(R.id.iv_ac_about_back));
        assertTrue(rules.isFinishing());
    }

    @Test
    public void syncButtonAsksTheMainScreenAndTheTabShowsItsNewCount() throws Exception {
        Activity main = Screens.start(true);
        BackendServer.User user = Screens.user();
        View sync = challengeTab(main).findViewById(R.id.tv_fg_step_game_yes_get_step_btn);

        tap(sync);
        // The sync button switches the pager to the walk tab at index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_ac_king_main)).getCurrentItem());
        ((WXEntryActivity) main).reportSteps(12345);
        // The reported count must reach both the server's record for today and the phone's stored
        // count before the tab is checked.
        until(() -> user.stepsToday(server.today()) == 12345 && AppSettings.getStepNum() == 12345);
        Screens.idle(1);
        tabTo(main, 1);
        assertEquals("已完成12345步", ((TextView) sync).getText().toString());
    }

    /**
     * Joins the round of a type two days ago (the 3000 one after its video, the 8000 one with its
     * coins), uploads steps for the day after, when it is walked, and opens the app again today on
     * the challenge tab.
     */
    private Activity playedRound(int type, int steps) throws Exception {
        // The clock goes two days back, so the join lands in the round the reopened app will treat
        // as finished.
        server.clockOffset = -2 * DAY;
        Activity first = Screens.start(true);
        View tab = challengeTab(first);
        BackendServer.User user = Screens.user();
        if (type == 1) {
            // The 8000 round needs exactly its 1000 coins for entry, so this credit is enough.
            server.credit(user, 1000, 0, "test");
            tap(tab.findViewById(R.id.tv_fg_step_right));
        }
        tap(tab.findViewById(R.id.tv_fg_step_game_add));
        await(TipDialog.class).dismiss();
        // The steps are uploaded one day back, the day after joining, when the round is walked.
        server.clockOffset = -DAY;
        ((WXEntryActivity) first).reportSteps(steps);
        until(() -> user.stepsToday(server.today()) == steps);

        server.clockOffset = 0;
        // A new main activity is built on today's clock, so it loads its rounds and any result
        // afresh.
        Activity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        until(() -> server.today().equals(text(fragment(main).getView(), R.id.tv_fg_game_number)));
        tabTo(main, 1);
        return main;
    }

    /** Shows the challenge tab by its tab button and waits for its rounds. */
    private View challengeTab(Activity main) throws Exception {
        tabTo(main, 1);
        View tab = fragment(main).getView();
        until(() -> server.today().equals(text(tab, R.id.tv_fg_game_number)));
        return tab;
    }

    private static void tabTo(Activity main, int index) {
        // Tab buttons are found by their label, and the parent of the label is clicked. Index 0
        // picks the walk tab and any other index picks the challenge tab.
        tap((View) Screens.find(main.findViewById(R.id.tm_ac_main), index == 0 ? "走走" : "挑战赛").getParent());
        Screens.idle(1);
    }

    /** A tap, and the main looper run after it (the tab's clicks take one tap per looper turn). */
    private static void tap(View view) {
        view.performClick();
        // Each tap is followed by a looper run, so the next tap finds the tab ready for it.
        ShadowLooper.idleMainLooper();
    }

    /** The result dialog that shows, or null. */
    private static Dialog resultDialog() {
        // Dialogs that have been dismissed stay in the shown list, so isShowing filters them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GameResultDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static StepGameFragment fragment(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StepGameFragment) {
                return (StepGameFragment) fragment;
            }
        }
        // The main activity always hosts the challenge fragment, so finding none fails the test.
        throw new AssertionError("no challenge tab");
    }

    private static String text(View root, int id) {
        // A null root returns null, so a wait condition checked before the view exists is false
        // instead of throwing.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog of a type shown last, once it shows. */
    static Dialog await(Class<? extends Dialog> type) throws InterruptedException {
        AtomicReference<Dialog> found = new AtomicReference<>();
        until(() -> {
            // The loop keeps overwriting, so the last showing dialog of the type in the list wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found.set(dialog);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The coins a user's history holds under a title. */
    private static int credited(BackendServer.User user, String title) {
        return user.history.stream().filter(c -> title.equals(c.title)).mapToInt(c -> c.coins).sum();
    }

    /** A callback that keeps its answer: "" for success, else the failure text. */
    static ResultCallback failure(AtomicReference<String> message) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                message.set("");
            }

            @Override
            public void onFailure(int code, String error) {
                message.set(error);
            }
        };
    }

    /** Runs the main looper (a second at a time: ads and videos take looper time) until condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // It gives up after 201 checks. For i from 0 to 200, the 50 turns where i % 4 is 3 run one
        // second of looper time each, and the rest run only pending work. That caps it at about 50
        // seconds of looper time and about six seconds of real sleep.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 200) {
                throw new AssertionError("condition not met");
            }
            Screens.idle(i % 4 == 3 ? 1 : 0);
            Thread.sleep(30);
        }
    }
}
