/*
 * Tests the earn tab, a TaskFragment inside the app's main WXEntryActivity, which EarnViews starts
 * against the shared stub BackendServer. Row visibility comes from server config flags: configure
 * sets the flags, reloads the config through Screens.config and calls onResume so the tab reads
 * them again. Every test that changes flags restores them in a finally block. Payouts are read
 * from the user's coin history on the server through EarnViews.credited. Dialogs, toasts and
 * started intents show what each tap did, and timed behaviour is checked by idling the main looper
 * or by moving the server's clock.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.credited;
import static com.fennomex.step.earn.EarnViews.dialogTexts;
import static com.fennomex.step.earn.EarnViews.earnTab;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.tapInDialog;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.AdvanceActivity;
import com.fennomex.step.activity.InvateFriendActivity;
import com.fennomex.step.fragment.NewsFragment;
import com.fennomex.step.fragment.TaskFragment;
import com.fennomex.step.h5.KingWebViewActivity;
import com.fennomex.step.h5.X5WebView;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.CoinApi;
import unnamed.DeviceUtils;
import com.seldato.base.bean.BaseResponse;
import unnamed.StepGameApi;

/** The earn tab as WXEntryActivity shows it: its rows, the seven-day sign, the watch-video task, the Fox rows. */
@RunWith(BackendTestRunner.class)
public class EarnTabTest {
    /**
     * Every test shares this one server, so a config flag set on it stays set for later tests
     * unless it is put back.
     */
    private final BackendServer server = BackendServer.shared();

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(TaskFragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(TaskFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** Turns the config's flags on (or off) and has the tab read the config again. */
    private void configure(TaskFragment tab, boolean on, String... keys) throws InterruptedException {
        for (String key : keys) {
            server.setConfig(key, on);
        }
        Screens.config(true);
        tab.onResume();
    }

    /** The main screen is left and shown again (as after a video or another screen). */
    private static void comeBack() {
        // Pausing and then resuming main runs the tab's resume path, which the watch-video test
        // needs in order to see its counters refreshed after the reward dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    @Test
    public void rowsFollowTheConfig() throws Exception {
        TaskFragment tab = earnTab();
        // These are a new user's defaults under the stub config: 10 videos and 20 wheel spins left
        // today.
        assertEquals("今日还剩10次", text(tab, R.id.tv_fg_task_watch_video_less));
        assertEquals("今日还剩20次", text(tab, R.id.tv_fg_task_whell_less));
        assertEquals("抽奖领金币", text(tab, R.id.tv_fg_task_tuia_task_title));
        // These four rows are hidden by default; their flags switch them on below.
        int[] offRows = {R.id.rl_fg_task_news, R.id.rl_fg_task_taowawa, R.id.rl_fg_task_shangshangqian, R.id.rl_fg_task_zhonghongbao};
        for (int id : offRows) {
            assertFalse(shown(tab, id));
        }
        assertTrue(shown(tab, R.id.rl_fg_task_red_pkg) && shown(tab, R.id.rl_fg_wheel) && shown(tab, R.id.rl_fg_task_words));
        // The finally block puts the flags back even when an assertion fails, because the server
        // outlives this test.
        try {
            configure(tab, true, "taskNews", "taowawa", "shangshangqian", "zhbEnable");
            // Turning off taskWhell and both words flags must hide the wheel row and the words
            // row.
            configure(tab, false, "taskWhell", "wordsTaskEnable", "wordsListEnable");
            for (int id : offRows) {
                assertTrue(shown(tab, id));
            }
            assertFalse(shown(tab, R.id.rl_fg_wheel) || shown(tab, R.id.rl_fg_task_words));
        } finally {
            configure(tab, false, "taskNews", "taowawa", "shangshangqian", "zhbEnable");
            configure(tab, true, "taskWhell", "wordsTaskEnable", "wordsListEnable");
        }
    }

    @Test
    public void wordsRowFollowsTheWordsListFlagAlone() throws Exception {
        TaskFragment tab = earnTab();
        try {
            // Only wordsListEnable goes off and wordsTaskEnable stays on, so the words row hides
            // while the quick-task view stays shown.
            configure(tab, false, "wordsListEnable");
            assertFalse(shown(tab, R.id.rl_fg_task_words));
            assertTrue(shown(tab, R.id.iv_fg_task_quick_task));
        } finally {
            configure(tab, true, "wordsListEnable");
        }
    }

    @Test
    public void tabSignsTodayOnceAndDoublesByVideo() throws Exception {
        EarnViews.start();
        TaskFragment tab = EarnViews.showTab();
        // Auto sign is on by default, so showing the tab signs today at once and opens the reward
        // dialog.
        assertTrue(dialogTexts().startsWith("签到奖励\n10金币"));
        assertEquals("[" + server.today() + "]", user.signedDays.toString());
        // After the sign, the today-coins label changes from its unsigned 10 to 20.
        Waits.until(() -> "20".equals(text(tab, R.id.tv_fg_task_sign_today_coins)));
        int lines = user.history.size();
        Screens.idle(3);
        tapInDialog("金币翻倍");
        Screens.idle(10);
        // Doubling pays the same 10 coins again, under a different place id from the sign.
        assertEquals("2042 10", credited(lines));
        assertTrue(dialogTexts().startsWith("签到翻倍奖励\n10金币"));
        // Reloading the sign list must not sign again, so the history grows only by the doubling
        // line.
        tab.loadSignInList();
        Screens.idle(3);
        assertEquals(lines + 1, user.history.size());
    }

    @Test
    public void todayIsSignedByTheButtonWhenAutoSignIsOff() throws Exception {
        EarnViews.start();
        // With auto sign off, the tab only loads the strip, and today stays unsigned until the top
        // button is tapped.
        AppSettings.disableAutoSign();
        TaskFragment tab = EarnViews.showTab();
        ViewGroup strip = tab.getView().findViewById(R.id.ll_fg_task_sign_container);
        // The strip lists each day's reward followed by its label; an unsigned first day reads 签到.
        Waits.until(() -> Screens.texts(strip).startsWith("+10\n签到\n+20\n2天\n"));
        assertEquals("10", text(tab, R.id.tv_fg_task_sign_today_coins));
        tab.getView().findViewById(R.id.iv_fg_task_top_center_btn).performClick();
        assertTrue(dialogTexts().startsWith("签到奖励\n10金币"));
        assertEquals("[" + server.today() + "]", user.signedDays.toString());
        // The last history line is the sign itself, placeId then coins: 10 coins for day one.
        assertEquals("202 10", user.history.get(user.history.size() - 1).toString());
    }

    @Test
    public void signAnsweringAfterTheTabLeftItsScreenIsDropped() throws Exception {
        EarnViews.start();
        AppSettings.disableAutoSign();
        TaskFragment tab = EarnViews.showTab();
        Waits.until(() -> "10".equals(text(tab, R.id.tv_fg_task_sign_today_coins)));
        synchronized (server) { // the sign and its list are answered once the tab is gone
            tab.getView().findViewById(R.id.iv_fg_task_top_center_btn).performClick();
            tab.loadSignInList();
            // commitNow removes the tab at once, so the delayed answers arrive when the tab no
            // longer has its screen.
            main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        }
        // The server still records the sign. The test passes only if the late answers reaching the
        // removed tab logged no NullPointerException under the Step tag.
        Waits.until(() -> user.signedDays.size() == 1 && Screens.settled());
        assertFalse(ShadowLog.getLogsForTag("Step").stream().anyMatch(log -> log.msg.contains("NullPointerException")));
    }

    @Test
    public void missedDayIsSignedAfterTheVideo() throws Exception {
        EarnViews.start();
        // With the sign run starting two days back, the tab signs today, which is day 3, by
        // itself, and the strip offers catch-up signing on the two earlier days.
        user.signStart = server.day(-2);
        TaskFragment tab = EarnViews.showTab();
        EarnViews.closeDialog();
        ViewGroup strip = tab.getView().findViewById(R.id.ll_fg_task_sign_container);
        Waits.until(() -> Screens.texts(strip).startsWith("+10\n补签\n+20\n补签\n+30\n3天\n"));
        int lines = user.history.size();
        // Child 1 of the strip is day 2, which is yesterday and worth 20; the ten idle seconds
        // cover the video played before the sign.
        strip.getChildAt(1).performClick();
        Screens.idle(10);
        assertEquals("202 20", credited(lines));
        assertTrue(user.signedDays.contains(server.day(-1)));
        assertTrue(dialogTexts().startsWith("恭喜获得\n20金币"));
        // After yesterday is signed, only the first day still offers catch-up signing.
        Waits.until(() -> Screens.texts(strip).startsWith("+10\n补签\n+20\n2天\n"));
        // A direct sign for tomorrow is refused with 签到失败, and the next assertion shows that it
        // added no history line.
        assertEquals("签到失败", EarnViews.<Integer>call(callback -> new CoinApi().sign(server.day(1), 40, callback)));
        assertEquals(lines + 1, user.history.size());
    }

    @Test
    public void watchVideoPaysThenCoolsDownAndCountsDown() throws Exception {
        TaskFragment tab = earnTab();
        int lines = user.history.size();
        tab.getView().findViewById(R.id.rl_fg_task_watch_video).performClick();
        Screens.idle(10);
        // A watched video pays 100 coins under its own place id.
        assertEquals("207 100", credited(lines));
        assertTrue(dialogTexts().contains("100金币"));
        comeBack();
        Screens.idle(1);
        assertEquals("今日还剩9次", text(tab, R.id.tv_fg_task_watch_video_less));
        // The cooldown is shown as mm:ss, starting just under 30:00; sixty idle seconds move it to
        // 28:5x.
        assertTrue(text(tab, R.id.tv_fg_task_watch_video).matches("29:5\\d"));
        Screens.idle(60);
        assertTrue(text(tab, R.id.tv_fg_task_watch_video).matches("28:5\\d"));
        assertFalse(tab.getView().findViewById(R.id.rl_fg_task_watch_video).isClickable());
        // These nine calls use up the plays left today, so the tap below only shows the used-up
        // toast.
        for (int i = 0; i < 9; i++) {
            AppSettings.decrementWatchVideoCount(10);
        }
        tab.getView().findViewById(R.id.rl_fg_task_watch_video).performClick();
        assertEquals("今日次数已用完，试试其他任务吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        TaskFragment tab = earnTab();
        int[] rows = {R.id.rl_fg_task_advance, R.id.rl_fg_task_invate_friend, R.id.rl_fg_task_box, R.id.rl_fg_task_pdd_wheel, R.id.rl_fg_task_shangshangqian};
        // screens[i] is the activity that rows[i] must start; the box row and the invite row both
        // open InvateFriendActivity.
        Class<?>[] screens = {AdvanceActivity.class, InvateFriendActivity.class, InvateFriendActivity.class, KingWebViewActivity.class, KingWebViewActivity.class};
        server.setConfig("shangshangqianUrl", "https://draw.example/ssq?id=1");
        Screens.config(true);
        // The intent is declared outside the loop so that the last one, from the shangshangqian
        // row, can be checked for its url afterwards.
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            tab.getView().findViewById(rows[i]).performClick();
            Screens.idle(1);
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        server.setConfig("shangshangqianUrl", "");
        // The url is the configured one with &device_id= and this device's id appended.
        assertEquals("https://draw.example/ssq?id=1&device_id=" + DeviceUtils.getDeviceId(main), next.getStringExtra("url"));
    }

    @Test
    public void newsRowShowsTheNewsPageUntilBack() throws Exception {
        TaskFragment tab = earnTab();
        tab.getView().findViewById(R.id.rl_fg_task_news).performClick();
        Screens.idle(1);
        // The news page is a fragment put into main's content view, not a new activity.
        Fragment news = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(news instanceof NewsFragment && news.isVisible());
        X5WebView page = news.getView().findViewById(R.id.web_fg_news);
        assertEquals("http://api.example/sdkweb/", page.getUrl());
        // Back in main removes the news fragment and leaves main itself open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(news.isAdded());
        assertFalse(main.isFinishing());
    }

    @Test
    public void foxRowsOpenTheirPagesAndTheTaskPaysThisUser() throws Exception {
        TaskFragment tab = earnTab();
        int lines = user.history.size();
        // The tuia_01 row opens an ad dialog, and closing that dialog credits 50 coins.
        tab.getView().findViewById(R.id.rl_fg_task_tuia_01).performClick();
        assertTrue(dialogTexts().startsWith("广告"));
        tapInDialog("关闭");
        assertEquals("2028 50", credited(lines));
        Screens.idle(1);
        assertTrue(dialogTexts().contains("50金币"));
        Screens.dialog().dismiss();
        try {
            configure(tab, true, "taowawa", "zhbEnable");
            Screens.idle(1);
            tab.getView().findViewById(R.id.rl_fg_task_taowawa).performClick();
            // Each of the two rows loads a slot page of its own into the same kind of ad dialog.
            assertEquals("广告\nabout:blank#fox-slot-329460\n关闭\n", dialogTexts());
            tapInDialog("关闭");
            tab.getView().findViewById(R.id.rl_fg_task_zhonghongbao).performClick();
            assertEquals("广告\nabout:blank#fox-slot-329426\n关闭\n", dialogTexts());
        } finally {
            configure(tab, false, "taowawa", "zhbEnable");
        }
    }

    @Test
    public void stepChallengeAwardRowSignsUpThenPaysOnce() throws Exception {
        TaskFragment tab = earnTab();
        // The row appears only once the game state has loaded, so the test waits for it.
        Waits.until(() -> shown(tab, R.id.rl_fg_task_step_match));
        assertEquals("立即报名", text(tab, R.id.tv_fg_task_step_game_award));
        tab.getView().findViewById(R.id.rl_fg_task_step_match).performClick();
        // Before sign-up, the tap switches main's pager to item 1 instead of paying.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_ac_king_main)).getCurrentItem());

        // Signing up for today's round through the api makes the award claimable, and selecting
        // the tab again reloads the row.
        int round = server.game.match(server.today(), 0).id;
        EarnViews.<BaseResponse>call(callback -> new StepGameApi().requestMatchAction(1, round, callback));
        main.selectThirdTab();
        Waits.until(() -> "立刻领取".equals(text(tab, R.id.tv_fg_task_step_game_award)));
        int lines = user.history.size();
        tab.getView().findViewById(R.id.rl_fg_task_step_match).performClick();
        // The award is credited as place 0 with 100 coins.
        assertEquals("0 100", credited(lines));
        Waits.until(() -> Screens.dialog() != null && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("100金币"));
        assertFalse(shown(tab, R.id.rl_fg_task_step_match));
        // A second claim is refused with 不能领取, so the award pays once only.
        assertEquals("不能领取", EarnViews.<BaseResponse>call(callback -> new StepGameApi().claimReward(100, callback)));
    }

    @Test
    public void towerGamePaysThroughTheInterfaceItsPageCalls() throws Exception {
        TaskFragment tab = earnTab();
        tab.getView().findViewById(R.id.rl_fg_task_pdd_wheel).performClick();
        Screens.idle(1);
        KingWebViewActivity game = EarnViews.opened(main, KingWebViewActivity.class);
        WebView page = (WebView) ((X5WebView) game.findViewById(R.id.web_ac_king_webview)).getView();
        // The row opens the tower game from the app's assets inside the web activity.
        assertEquals("file:///android_asset/tower/one.html", shadowOf(page).getLastLoadedUrl());
        String html = new String(ByteStreams.toByteArray(game.getAssets().open("tower/one.html")), "UTF-8");
        // The page's html calls both methods, so the test calls them directly on the king_wind
        // object, as the page would.
        assertTrue(html.contains("king_wind.shadAd()") && html.contains("king_wind.openShare()"));
        KingWebViewActivity.GaiLouInterface kingWind = (KingWebViewActivity.GaiLouInterface) shadowOf(page).getJavascriptInterface("king_wind");
        int lines = user.history.size();
        Thread.sleep(1001);
        kingWind.shadAd();
        // The game pays between 1 and 10 coins, as the regex allows, under its own place id.
        assertTrue(credited(lines).matches("2014 ([1-9]|10)"));
        assertTrue(dialogTexts().startsWith("游戏金币领取成功\n" + user.history.get(lines).coins + "金币"));
        Screens.dialog().findViewById(R.id.tv_dialog_coin_close).performClick();
        // Closing the coin dialog reloads the page through its fromAndroidReload function.
        assertEquals("javascript:fromAndroidReload()", shadowOf(page).getLastLoadedUrl());
        kingWind.openShare();
        Screens.idle(1);
        assertEquals(InvateFriendActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
