/*
 * Runs the sports screen against the shared stub backend. It is opened from the walk tab of a main
 * activity started with ads on. Time passes by moving the server's clock offset and running the
 * looper, and every test sets the offset back afterwards. Helpers find list rows by sport name and
 * read a sport's server record by its place in a fixed name order. They sum coins from the user's
 * history by place id. Call wraps SportsApi so a request's success or failure text can be awaited
 * and compared directly.
 */
package com.fennomex.step.game;

import static com.fennomex.step.game.StepGameTest.await;
import static com.fennomex.step.game.StepGameTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.sport.SportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubserver.BackendServer;
import stubserver.GameEndpoints;
import unnamed.CoinAdDialog;
import unnamed.CoinRewardAdDialog;
import unnamed.ResultCallback;
import unnamed.SpeedDialog;
import unnamed.SportsApi;

/** The sports screen as the walk tab opens it (ads on): start, countdown, claim with its double, speed-up. */
@RunWith(BackendTestRunner.class)
public class SportTest {
    private static final long MINUTE = 60000L;
    private final BackendServer server = BackendServer.shared();
    private BackendServer.User user;
    private Activity sport;

    @After
    public void clockBack() {
        // Tests move the server clock forward, so resetting it keeps later tests on real time.
        server.clockOffset = 0;
    }

    @Test
    public void startingASportRunsItsCountdownAndAnotherWaitsForIt() throws Exception {
        open();
        assertEquals("去运动", button("瑜伽"));

        tap(row("瑜伽"));
        until(() -> "进行中".equals(button("瑜伽")));

        // On the server, a sport just started has state 1, while one not started has 0.
        assertEquals(1, sport("瑜伽").state);
        assertEquals("瑜伽", text(R.id.tv_fg_sport_name));
        assertEquals("30", text(R.id.tv_fg_sport_golds));
        // The countdown starts at twenty minutes, and it may already have ticked into 19:xx by the
        // time it is read.
        assertTrue(text(R.id.tv_head_sport_time), text(R.id.tv_head_sport_time).matches("00:(20:00|19:..)"));
        tap(row("篮球"));
        // While one sport runs, tapping another only shows a toast and leaves its state at 0.
        assertEquals("上一个运动还未结束", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sport("篮球").state);
    }

    @Test
    public void countdownEndMakesTheSportClaimableAndItsClaimPaysWithADouble() throws Exception {
        open();
        tap(row("篮球"));
        until(() -> "进行中".equals(button("篮球")));

        // The server clock jumps thirty minutes. The looper then runs the same stretch so the
        // screen's own countdown reaches its end too.
        server.clockOffset += 30 * MINUTE;
        Screens.idle(30 * 60);
        until(() -> "领 取".equals(button("篮球")));
        assertFalse(sport.findViewById(R.id.tv_head_sport_time).isShown());
        tap(row("篮球"));
        Dialog reward = await(CoinRewardAdDialog.class);

        // After the claim, the server holds state 3 for the sport.
        assertEquals(3, sport("篮球").state);
        // Place id 2060 receives the claim's 50, and place id 2061 receives another 50 after the
        // double.
        assertEquals(50, credited(2060));
        tap(Screens.find(reward.getWindow().getDecorView(), "金币翻倍"));
        await(CoinAdDialog.class);
        assertEquals(50, credited(2061));
        until(() -> "明天再来".equals(button("篮球")));
    }

    @Test
    public void pullToRefreshShowsASportThatEndedMeanwhile() throws Exception {
        open();
        tap(row("瑜伽"));
        until(() -> "进行中".equals(button("瑜伽")));

        server.clockOffset += 20 * MINUTE;
        // The refresh listener is a private field, so it is read by reflection and called the way
        // a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sport.findViewById(R.id.sr_fg_sport_ref))).onRefresh();

        until(() -> "领 取".equals(button("瑜伽")));
    }

    @Test
    public void speedUpAfterItsVideoShortensTheRunningSport() throws Exception {
        open();
        tap(sport.findViewById(R.id.iv_fg_sport_sport_step_speed));
        // Speed-up with no running sport is refused with a toast.
        assertEquals("当前无运动，请现运动", ShadowToast.getTextOfLatestToast());
        tap(row("篮球"));
        until(() -> "进行中".equals(button("篮球")));
        long end = sport("篮球").end;

        tap(sport.findViewById(R.id.iv_fg_sport_sport_step_speed));
        tap(await(SpeedDialog.class).findViewById(R.id.tv_dialog_sport_speed_get));
        until(() -> "加速成功".equals(ShadowToast.getTextOfLatestToast()));

        // One speed-up moves the server's end time five minutes earlier.
        assertEquals(end - 5 * MINUTE, sport("篮球").end);
        until(() -> text(R.id.tv_head_sport_time).startsWith("00:2"));
    }

    @Test
    public void sportStatesGoInOrderAndSpeedUpNeedsARunningSport() throws Exception {
        open();
        GameEndpoints.Sport yoga = sport("瑜伽");
        GameEndpoints.Sport dance = sport("跳舞");

        // The calls trace the server's rules. A claim (3) before the sport runs is refused, and so
        // is a speed-up with nothing running. Starting yoga (1) succeeds, but starting dance while
        // yoga runs fails, and claiming yoga early fails.
        assertEquals("更改运动状态失败", call(api -> api.updateSportsState(yoga.id, 3, api.cb)));
        assertEquals("当前无运动", call(api -> api.addSpeed(yoga.id, api.cb)));
        assertEquals("", call(api -> api.updateSportsState(yoga.id, 1, api.cb)));
        assertEquals("更改运动状态失败", call(api -> api.updateSportsState(dance.id, 1, api.cb)));
        assertEquals("更改运动状态失败", call(api -> api.updateSportsState(yoga.id, 3, api.cb)));
        // Four speed-ups of five minutes each use up yoga's twenty minutes.
        for (int i = 0; i < 4; i++) { // 20 minutes off the 20 of yoga: done
            assertEquals("", call(api -> api.addSpeed(yoga.id, api.cb)));
        }
        // The claim now succeeds, a second claim is refused, and dance can start.
        assertEquals("", call(api -> api.updateSportsState(yoga.id, 3, api.cb)));
        assertEquals("更改运动状态失败", call(api -> api.updateSportsState(yoga.id, 3, api.cb)));
        assertEquals("", call(api -> api.updateSportsState(dance.id, 1, api.cb)));
    }

    /** Starts the app with ads on and opens the sports from the walk tab. */
    private void open() throws Exception {
        // The true argument starts the main activity with ads on.
        Activity main = Screens.start(true);
        user = Screens.user();
        main.findViewById(R.id.ll_fg_health_water_sign).performClick();
        // The sports screen is built from the intent the walk tab's click started, so it gets the
        // same extras.
        sport = Robolectric.buildActivity(SportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The rows appear only after the list loads, and row returns null until then.
        until(() -> row("篮球") != null);
    }

    /** A tap more than a second after the last one (the screen drops taps within a second of each other). */
    private static void tap(View view) throws InterruptedException {
        // 1100 ms keeps a clear margin over the screen's one-second tap guard.
        Thread.sleep(1100);
        view.performClick();
        // Running pending looper work lets the click's effects show before the next check.
        Screens.idle(0);
    }

    private View row(String name) {
        RecyclerView list = sport.findViewById(R.id.rcv_fg_sport_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView sportName = list.getChildAt(i).findViewById(R.id.tv_item_sport_name);
            // contentEquals compares with the CharSequence the TextView holds, whatever its type.
            if (sportName != null && name.contentEquals(sportName.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private String button(String name) {
        return ((TextView) row(name).findViewById(R.id.tv_item_sport_btn)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) sport.findViewById(id)).getText().toString();
    }

    private GameEndpoints.Sport sport(String name) {
        List<GameEndpoints.Sport> sports = server.game.sports(user);
        // The names are listed in the order the server returns the user's sports. An unknown name
        // gives index -1, which makes get throw.
        int index = Arrays.asList("瑜伽", "篮球", "跳舞", "拉伸", "遛狗", "跑步").indexOf(name);
        return sports.get(index);
    }

    private int credited(int placeId) {
        // The coins are summed over every history line with this place id, so repeated credits add
        // up.
        return user.history.stream().filter(c -> c.placeId == placeId).mapToInt(c -> c.coins).sum();
    }

    /** A SportsApi call with a callback that keeps its answer: "" for success, else the failure text. */
    private static class Call extends SportsApi {
        final AtomicReference<String> answer = new AtomicReference<>();
        final ResultCallback cb = StepGameTest.failure(answer);
    }

    private static String call(Consumer<Call> request) throws InterruptedException {
        Call api = new Call();
        request.accept(api);
        // The answer is empty for success and holds the failure text otherwise, so null means the
        // request has not finished yet.
        until(() -> api.answer.get() != null);
        return api.answer.get();
    }
}
