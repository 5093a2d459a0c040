/*
 * Tests the walk tab inside the main screen, using the stub backend and Robolectric's sensors,
 * clock and toasts. start fixes the main screen and the user once the launch's step upload matches
 * the local count. The time helpers set the default time zone so the local time of day is a chosen
 * value, which the water-cup windows depend on, and resume reruns the tab's pause and resume so it
 * asks the server again. Coin tests follow a credit and then the video-doubling dialogs through
 * doubleByVideo, checking the server history's size and last entries; restore puts the time zone
 * and the config flag back after each test.
 */
package com.fennomex.step.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.InvateFriendActivity;
import com.fennomex.step.activity.SetPlanActivity;
import com.fennomex.step.activity.StepExchangeActivity;
import com.fennomex.step.activity.WaterHisActivity;
import com.fennomex.step.activity.WheelSurfActivity;
import com.fennomex.step.activity.WordsActivity;
import com.fennomex.step.pedometer.StepsDetectService;
import com.fennomex.step.sport.SportActivity;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.MainPageCoinBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;


import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.AwardHowDialog;
import unnamed.CoinAdDialog;
import unnamed.CoinApi;
import unnamed.CoinRewardAdDialog;
import unnamed.ResultCallback;
import unnamed.WatchVideoDialog;

/** The walk tab (HealthFragment) as the main screen hosts it, and the screens it opens. */
@RunWith(BackendTestRunner.class)
public class WalkTabTest {
    private static final long HOUR = 3600000L;
    private final BackendServer server = BackendServer.shared();
    /**
     * Set by start and used by the helpers below.
     */
    private Activity main;
    private BackendServer.User user;

    /**
     * The default time zone as it was when the test object was built, so restore can put it back
     * after the time helpers change it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // The default time zone and the server's config outlive a single test, so both are reset
        // here.
        server.setConfig("homeZhbEnable", false);
    }

    /** The main screen for a new user, once the launch's step upload has come back. */
    private void start(boolean ad) throws Exception {
        main = Screens.start(ad);
        BackendServer.User u = Screens.user();
        user = u;
        // The user is copied to the local u for use in the lambda. The wait ends only when the
        // server holds today's steps and the app's local step count equals them.
        Waits.until(() -> u.steps.containsKey(server.today()) && AppSettings.getStepNum() == u.stepsToday(server.today()));
        Screens.idle(1);
    }

    /**
     * Puts the app (and the server) in the time zone where the time of day is timeOfDay now, on a
     * day whose water plan is not made yet.
     */
    private void atTimeOfDay(long timeOfDay) {
        laterTheSameDay(timeOfDay);
        // Clearing the cache_store preferences drops the day's stored water plan, so the next
        // water screen makes a new one for the new time.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache_store", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Moves the time of day to timeOfDay, keeping the day's water plan. */
    private void laterTheSameDay(long timeOfDay) {
        // The raw offset is the wanted time of day minus the current UTC time of day. At 03:00 UTC
        // with timeOfDay 12 h the zone becomes UTC+9, so local time is 12:00; at 20:00 UTC it
        // becomes UTC-8. The offset therefore lies between -24 h and +24 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (timeOfDay - Math.floorMod(System.currentTimeMillis(), 24 * HOUR)), "walk"));
    }

    /** The main screen leaves the front and comes back (as after another screen). */
    private void resume() throws InterruptedException {
        // Activity's pause and resume methods are called through reflection, so the tab's resume
        // work runs again without opening another screen.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        Screens.idle(1);
    }

    /** A tap, and the frame after it. */
    private static void tap(View view) {
        view.performClick();
        Screens.idle(1);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each history entry prints as place id then amount, for example "0 123".
     */
    private String lastCredit() {
        return user.history.get(user.history.size() - 1).toString();
    }

    /** Taps the view and answers the screen it started. */
    private Intent opens(Activity from, int id, Class<? extends Activity> screen) {
        tap(from.findViewById(id));
        // Robolectric records the screen instead of starting it; the intent is returned for tests
        // that read its extras or build the screen from it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Waits for the coin dialog, waits its double button in and plays the video, then waits for the
     * doubled coins' dialog, when the backend holds credits credits.
     */
    private void doubleByVideo(int credits) throws InterruptedException {
        Waits.until(() -> Screens.dialog() instanceof CoinRewardAdDialog);
        Dialog dialog = Screens.dialog();
        // Three idle rounds let the double button appear and ten let the video finish. Once the
        // doubled coins' dialog shows, the history must already hold the given count.
        Screens.idle(3);
        tap(dialog.findViewById(R.id.tv_dialog_coin_ad_double));
        Screens.idle(10);
        Waits.until(() -> Screens.dialog() instanceof CoinAdDialog);
        assertEquals(credits, user.history.size());
    }

    @Test
    public void dashboardShowsTheDayAndTakesOnlyHigherServerSteps() throws Exception {
        start(true);
        // At 12:00, with a fresh water plan, the current cup window is 11:30-13:15 and eight cups
        // remain.
        atTimeOfDay(12 * HOUR);
        AppSettings.setStepNum(1000);
        // The server holds 600 steps for today, fewer than the local 1000. After the resume the
        // local count stays 1000, but the exchange offer reads 60 coins, one for each 10 of the
        // server's 600 steps.
        user.steps.put(server.today(), 600);
        resume();
        Waits.until(() -> "可兑换60金币".equals(text(R.id.tv_fg_health_can_exchange)));
        assertEquals(1000, AppSettings.getStepNum());
        assertEquals("1000", text(R.id.tv_fg_health_today_count));
        assertEquals("/8000", text(R.id.tv_fg_health_target));
        // 1000 steps show as 0.60 here and 6000 as 3.60 below, 0.0006 per step in the unit shown.
        assertEquals("0.60", text(R.id.tv_fg_health_dis));
        assertEquals("37.3", text(R.id.tv_fg_health_cal));
        assertEquals("0", text(R.id.tv_fg_health_timeH));
        assertEquals("10", text(R.id.tv_fg_health_timeM));
        assertEquals("11:30-13:15", text(R.id.tv_fg_health_next_water_time));
        assertEquals("8 次", text(R.id.tv_fg_health_today_less));

        // The server's 6000 is now above the local 1000, so resuming takes it into both the local
        // count and the offer.
        user.steps.put(server.today(), 6000);
        resume();
        Waits.until(() -> "6000".equals(text(R.id.tv_fg_health_today_count)));
        assertEquals(6000, AppSettings.getStepNum());
        assertEquals("3.60", text(R.id.tv_fg_health_dis));
        assertEquals("可兑换600金币", text(R.id.tv_fg_health_can_exchange));
    }

    @Test
    public void walkingRaisesTheSteps() throws Exception {
        start(true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer is registered before the step service is built, so the service
        // finds a sensor when it starts. The launch already asked for the service, and its
        // recorded intent is used to build it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(StepsDetectService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StepsDetectService.class, started).create().startCommand(0, 1);

        int before = AppSettings.getStepNum();
        for (int i = 0; i < 200; i++) {
            // All three axes swing around 9.8 with an amplitude of 4 and a period of 10 samples,
            // so 200 samples make 20 swings. At least 15 of them must count as steps, and every
            // counted step is added to the local count.
            float swing = 9.8f + 4 * (float) Math.sin((i + 0.25) * Math.PI / 5);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{swing, swing, swing}).setTimestamp(i).build());
        }
        assertTrue(StepsDetectService.stepCount >= 15);
        assertEquals(before + StepsDetectService.stepCount, AppSettings.getStepNum());
        resume();
        assertEquals("" + AppSettings.getStepNum(), text(R.id.tv_fg_health_today_count));
    }

    @Test
    public void aBubblePaysOnceThenDoubles() throws Exception {
        start(true);
        // The first bubble's tag holds its coin data, and the bubble's text is that amount.
        TextView bubble = main.findViewById(R.id.iv_fg_helth_gold1);
        Waits.until(bubble::isShown);
        MainPageCoinBean coin = (MainPageCoinBean) bubble.getTag();
        assertEquals("" + coin.getCoins(), bubble.getText().toString());
        int credits = user.history.size();

        // The tap hides the bubble and pays its amount under place id 0; the doubling video then
        // pays the same amount under 2017, giving two new history entries.
        tap(bubble);
        assertFalse(bubble.isShown());
        doubleByVideo(credits + 2);
        assertEquals("0 " + coin.getCoins(), user.history.get(credits).toString());
        assertEquals("2017 " + coin.getCoins(), lastCredit());

        // Collecting the same bubble again through the API is refused, the bubble list then holds
        // two, and no history entry is added.
        List<String> answers = new ArrayList<>();
        new CoinApi().addMainPageCoin(coin.getCoinUniq(), collect(answers));
        new CoinApi().getMainPageCoins(new ResultCallback<List<MainPageCoinBean>>() {
            @Override
            public void onSuccess(List<MainPageCoinBean> coins) {
                answers.add(coins.size() + " left");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        Waits.until(() -> answers.size() == 2);
        assertTrue(answers.contains("refused"));
        assertTrue(answers.contains("2 left"));
        assertEquals(credits + 2, user.history.size());
    }

    /**
     * Records "paid" or "refused" into the shared list, so the two answers can be checked in any
     * order.
     */
    private static ResultCallback<BaseResponse> collect(List<String> answers) {
        return new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                answers.add("paid");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("refused");
            }
        };
    }

    @Test
    public void timedAwardPaysOnceAnHour() throws Exception {
        start(true);
        TextView label = main.findViewById(R.id.tv_fg_health_time_award);
        assertEquals("领取时段奖励", label.getText().toString());
        int credits = user.history.size();

        // Pays 10 under 2012, and the doubling video pays 10 under 2047. The label then becomes a
        // countdown between 50:00 and 59:59.
        tap(label);
        doubleByVideo(credits + 2);
        assertEquals("2012 10", user.history.get(credits).toString());
        assertEquals("2047 10", lastCredit());
        assertTrue(label.getText().toString().matches("5\\d:\\d\\d"));

        Thread.sleep(1100); // the label takes one tap a second
        tap(label);
        // A tap during the countdown only opens the how-to dialog, and two idle rounds later no
        // credit has been made.
        assertTrue(Screens.dialog() instanceof AwardHowDialog);
        Screens.idle(2);
        assertEquals(credits + 2, user.history.size());

        // Moving Robolectric's clock an hour ahead ends the countdown, so the label shows the
        // claim text again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(60));
        Screens.idle(2);
        assertEquals("领取时段奖励", label.getText().toString());
    }

    @Test
    public void doubleStepsAfterItsVideo() throws Exception {
        start(true);
        View button = main.findViewById(R.id.ll_fg_health_double);
        assertTrue(button.isShown());
        // With ads on, the tap plays a video; afterwards the button is hidden and AppSettings
        // reports that doubling is allowed.
        tap(button);
        Screens.idle(10);
        assertFalse(button.isShown());
        assertTrue(AppSettings.canDouble());
    }

    @Test
    public void stepsExchangeForCoinsOnce() throws Exception {
        start(true);
        // 1234 steps give 123 coins, one per 10 steps, and only 1230 steps are marked as exchanged
        // for today. The coins are credited under place id 0 at once, before the dialog offers
        // doubling.
        AppSettings.setStepNum(1234);
        int credits = user.history.size();
        tap(main.findViewById(R.id.tv_fg_health_step_exchange));
        Waits.until(() -> Screens.dialog() instanceof CoinRewardAdDialog);
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("123金币"));
        assertEquals("0 123", lastCredit());
        assertEquals(1230, (int) user.exchangedSteps.get(server.today()));

        Screens.dialog().dismiss();
        // With today's steps already exchanged, a second tap only shows a toast and pays nothing.
        tap(main.findViewById(R.id.tv_fg_health_step_exchange));
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今日步数已兑换完，多走一些再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(credits + 1, user.history.size());
    }

    @Test
    public void exchangeAsksToSyncUnderTenStepsAndForAVideoFrom1500() throws Exception {
        start(true);
        int credits = user.history.size();
        // Under 10 steps nothing can be exchanged, so the tab asks for a step sync instead.
        AppSettings.setStepNum(9);
        tap(main.findViewById(R.id.tv_fg_health_step_exchange));
        assertEquals("请先同步微信步数", ShadowToast.getTextOfLatestToast());

        // From 1500 steps the exchange first offers a video and credits nothing until it has
        // played. Then 150 coins come under place id 0 and the dialog closes.
        AppSettings.setStepNum(1500);
        tap(main.findViewById(R.id.tv_fg_health_step_exchange));
        Dialog video = Screens.dialog();
        assertTrue(video instanceof WatchVideoDialog);
        Screens.idle(2);
        assertEquals(credits, user.history.size());
        tap(video.findViewById(R.id.tv_dialog_step_change_watch_video));
        Screens.idle(10);
        Waits.until(() -> user.history.size() == credits + 1);
        assertEquals("0 150", lastCredit());
        assertFalse(video.isShowing());
    }

    /** Taps "more tasks" and answers the tab shown then (赚赚 is 2 with the challenge tab, else 1). */
    private int moreTasks() {
        // Returns the pager's current index after the tap, where the walk tab is 0.
        tap(main.findViewById(R.id.iv_fg_health_more_task));
        return ((ViewPager) main.findViewById(R.id.vp_ac_king_main)).getCurrentItem();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // The config flag adds the challenge tab, which moves the earn tab to index 2; restore
        // turns the flag off again.
        server.setConfig("homeZhbEnable", true);
        start(true);
        opens(main, R.id.tv_fg_health_to_resign, WaterHisActivity.class);
        opens(main, R.id.ll_fg_health_water_3, WaterHisActivity.class);
        opens(main, R.id.ll_fg_health_water_4, WordsActivity.class);
        opens(main, R.id.ll_fg_health_invite, InvateFriendActivity.class);
        opens(main, R.id.ll_fg_health_water_sign, SportActivity.class);
        // The wheel entry passes from=1 in its intent; the default of 0 would mean the extra is
        // missing.
        assertEquals(1, opens(main, R.id.ll_fg_health_wheelsurf, WheelSurfActivity.class).getIntExtra("from", 0));
        opens(main, R.id.rl_fg_health_step_to_money, StepExchangeActivity.class);

        // With the flag on, the red-packet entry is shown, and tapping it opens an ad dialog.
        View redPackets = main.findViewById(R.id.ll_fg_health_add_red_pkg);
        assertTrue(redPackets.isShown());
        tap(redPackets);
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).startsWith("广告"));

        assertEquals(2, moreTasks());
    }

    @Test
    public void withAdsOffTheQuickWheelShowsAndMoreTasksIsTheSecondTab() throws Exception {
        start(false);
        // With ads off these five views are hidden: the exchange button, its offer, invite, the
        // large water entry and doubling.
        for (int hidden : new int[]{R.id.tv_fg_health_step_exchange, R.id.tv_fg_health_can_exchange,
                R.id.ll_fg_health_invite, R.id.ll_fg_health_water_big, R.id.ll_fg_health_double}) {
            assertFalse(main.findViewById(hidden).isShown());
        }
        opens(main, R.id.iv_fg_health_quick_task, WheelSurfActivity.class);
        assertEquals(1, moreTasks());
    }

    @Test
    public void onTheWalkTabOnlyBackAsksToPressAgain() throws Exception {
        start(true);
        int toasts = ShadowToast.shownToastCount();
        // Volume down is consumed without a toast. Back is consumed with the press-again toast and
        // leaves the screen running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** The water screen as the tab opens it. */
    private Activity water() {
        // The water screen is built from the intent the tab's entry started, so it gets the same
        // extras.
        return Robolectric.buildActivity(WaterHisActivity.class, opens(main, R.id.tv_fg_health_to_resign, WaterHisActivity.class)).setup().get();
    }

    @Test
    public void theOpenCupPaysAndDoubles() throws Exception {
        start(true);
        atTimeOfDay(12 * HOUR);
        Activity water = water();
        TextView button = water.findViewById(R.id.tv_ac_water_his_btn);
        // At 12:00 the third cup is current. It pays 30 under 2020 and the doubled 30 under 2021;
        // then the button shows it as done and stops taking taps.
        assertEquals("第3杯水 11:30-13:15", ((TextView) water.findViewById(R.id.tv_ac_water_his_tips_time)).getText().toString());
        assertEquals("第3杯水打卡", button.getText().toString());
        int credits = user.history.size();

        tap(button);
        doubleByVideo(credits + 2);
        assertEquals("2020 30", user.history.get(credits).toString());
        assertEquals("2021 30", lastCredit());
        assertEquals("已打卡", button.getText().toString());
        assertFalse(button.isClickable());
    }

    @Test
    public void cupsOpenOnlyInTheirTimeOfDay() throws Exception {
        start(true);
        // At 08:30 the first cup is the one open.
        atTimeOfDay(8 * HOUR + HOUR / 2);
        Activity water = water();
        assertEquals("第1杯水打卡", ((TextView) water.findViewById(R.id.tv_ac_water_his_btn)).getText().toString());

        atTimeOfDay(12 * HOUR);
        water = water();
        TextView button = water.findViewById(R.id.tv_ac_water_his_btn);
        android.support.v7.widget.RecyclerView grid = water.findViewById(R.id.rv_ac_my_water_his);
        // Tapping each of the eight cells at 12:00 shows that cup's state on the button: cups 1
        // and 2 missed, cup 3 open, cups 4 to 8 not yet. Only the open cup leaves the button
        // clickable.
        String[] shown = {"已错过", "已错过", "第3杯水打卡", "未到时间", "未到时间", "未到时间", "未到时间", "未到时间"};
        for (int i = 0; i < 8; i++) {
            tap(grid.getChildAt(i));
            assertEquals(shown[i], button.getText().toString());
            assertEquals(i == 2, button.isClickable());
        }
    }

    /** Where the UTC date is not the local date (east or west of UTC), the cups follow the local time of day. */
    @Test
    public void cupsFollowTheLocalDayOnAnotherUtcDate() throws Exception {
        start(true);
        atTimeOfDay(12 * HOUR);
        int offset = TimeZone.getDefault().getRawOffset();
        // Moving the offset 24 hours toward zero keeps the local time of day but makes the local
        // date differ from the UTC date; UTC+9 becomes UTC-15, for example. The third cup must
        // still be current.
        TimeZone.setDefault(new SimpleTimeZone(offset + (int) (offset >= 0 ? -24 * HOUR : 24 * HOUR), "walk"));
        assertEquals("第3杯水打卡", ((TextView) water().findViewById(R.id.tv_ac_water_his_btn)).getText().toString());
    }

    @Test
    public void aCupIsCurrentOnlyInItsWindow() throws Exception {
        start(true);
        atTimeOfDay(12 * HOUR);
        assertEquals("第3杯水打卡", ((TextView) water().findViewById(R.id.tv_ac_water_his_btn)).getText().toString());

        // 13:20 falls after the third cup's window, which ends at 13:15, and before the fourth's.
        // laterTheSameDay keeps the stored plan, so the same day's windows still apply.
        laterTheSameDay(13 * HOUR + HOUR / 3);
        Activity water = water();
        // Between the third and the fourth cup no cup is current: the tips keep the layout's text.
        assertEquals("第1杯水", ((TextView) water.findViewById(R.id.tv_ac_water_his_tips_time)).getText().toString());
        assertEquals("未到时间", ((TextView) water.findViewById(R.id.tv_ac_water_his_btn)).getText().toString());
    }

    @Test
    public void stepTargetSetFromTheMeTab() throws Exception {
        start(true);
        ViewPager pager = main.findViewById(R.id.vp_ac_king_main);
        // The pager is moved to page 3 so the me tab's target row is laid out and can be tapped.
        pager.setCurrentItem(3);
        Screens.idle(1);
        tap(main.findViewById(R.id.rl_fg_set_target));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        // Built from the recorded intent; the field starts at the default target of 8000.
        SetPlanActivity plan = Robolectric.buildActivity(SetPlanActivity.class, started.intent).setup().get();
        TextView field = plan.findViewById(R.id.edit_ac_set_plan);
        assertEquals("8000", field.getText().toString());

        // 0 is refused with a toast and leaves the screen open. 12000 is saved and returned with
        // RESULT_OK, and the walk tab shows it as the target after it resumes.
        field.setText("0");
        tap(plan.findViewById(R.id.tv_ac_set_plan_save));
        assertEquals("请输入正确的步数", ShadowToast.getTextOfLatestToast());
        field.setText("12000");
        tap(plan.findViewById(R.id.tv_ac_set_plan_save));
        assertTrue(plan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());

        pager.setCurrentItem(0);
        resume();
        assertEquals("/12000", text(R.id.tv_fg_health_target));
    }
}
