/*
 * Tests the me tab inside the main screen: its coin header, invite code, rows and banner, and what
 * happens when the tab goes away while a request is still open. Balances are set up directly on
 * the stub server, one of them with the server clock shifted a day back. The tab is then reopened,
 * so it asks the server again and shows the new values.
 */
package com.fennomex.step.me;

import static com.fennomex.step.me.MeScreens.clipboard;
import static com.fennomex.step.me.MeScreens.meTab;
import static com.fennomex.step.me.MeScreens.tab;
import static com.fennomex.step.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.SetPlanActivity;
import com.fennomex.step.activity.StepExchangeActivity;
import com.fennomex.step.activity.WaterHisActivity;
import com.fennomex.step.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The me tab as the main screen hosts it: balances, invite code, its rows and its banner. */
@RunWith(BackendTestRunner.class)
public class MeTabTest {
    private final BackendServer server = BackendServer.shared();


    @Test
    public void headerShowsTodaysHeldAndTotalCoinsAndCopiesTheInviteCode() throws Exception {
        Activity main = Screens.start(false);
        BackendServer.User user = Screens.user();
        MeScreens.signed();
        // The coins from the day's sign-in; all three header figures include them.
        int signed = user.coins;
        // Shifting the server clock one day back makes this 20000 credit yesterday's, so it counts
        // in the held and total figures but not in today's. The finally block resets the offset
        // even if the credit throws.
        server.clockOffset = -86400000L;
        try {
            server.credit(user, 20000, 207, null);
        } finally {
            server.clockOffset = 0;
        }
        server.credit(user, 30000, 2010, null);
        server.credit(user, -10000, 0, "提现");
        tab(main, "我的");

        // With S sign-in coins: today is S + 30000, because yesterday's 20000 is left out and the
        // withdrawal is not subtracted. Held is S + 20000 + 30000 - 10000 = S + 40000. Total is S
        // + 50000, all earnings with the withdrawal left in. Each figure is formatted with
        // grouping separators.
        assertEquals(String.format("%,d", signed + 30000), text(main, R.id.tv_fg_me_today_coins));
        assertEquals(String.format("%,d", signed + 40000), text(main, R.id.tv_fg_me_coins_less));
        assertEquals(String.format("%,d", signed + 50000), text(main, R.id.tv_fg_me_coins_total));
        // Only 4.0 is checked on the money line; 40000 held coins give that at 10000 coins per
        // unit, the rate the order rows in WithdrawTest also show (120,000 coins as 12.0).
        assertTrue(text(main, R.id.tv_fg_me_money_less).contains(" 4.0"));
        assertTrue(text(main, R.id.tv_fg_me_phone_number).endsWith(": " + user.inviteCode));

        // A new 500 credit shows only after leaving for the walk tab and coming back, which makes
        // the me tab ask for its balances again.
        server.credit(user, 500, 2010, null);
        tab(main, "走走");
        tab(main, "我的");
        assertEquals(String.format("%,d", signed + 30500), text(main, R.id.tv_fg_me_today_coins));

        main.findViewById(R.id.tv_fg_me_phone_number).performClick();
        assertEquals(user.inviteCode, clipboard());
    }

    @Test
    public void coinsAnsweringAfterTheTabLeftItsScreenAreDropped() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.start(false);
        synchronized (server) { // the balances are answered once the tab is gone
            ((View) Screens.find(main.getWindow().getDecorView(), "我的").getParent()).performClick();
            // The MeFragment is removed with commitNow while the lock is still held, so it is
            // already gone when the server is released and answers the requests the tab tap sent.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MeFragment) {
                    main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                }
            }
        }
        Waits.until(Screens::settled);
        // Passes only if no NullPointerException was logged under the Step tag while those late
        // answers were handled.
        assertFalse(ShadowLog.getLogsForTag("Step").stream().anyMatch(log -> log.msg.contains("NullPointerException")));
    }

    @Test
    public void bannerAdShowsWhenAdsAreOn() throws Exception {
        Activity main = meTab(true);
        ViewGroup banner = main.findViewById(R.id.banner_container);

        assertEquals(View.VISIBLE, banner.getVisibility());
        // With ads on, the banner container is visible and holds the ad's label text.
        assertTrue(Screens.texts(banner).contains("广告"));
    }

    @Test
    public void rowsOpenTargetStepExchangeAndWaterAndGoToTasks() throws Exception {
        Activity main = meTab(false);
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.rl_fg_set_target).performClick();
        // The target row starts SetPlanActivity for a result with request code 11;
        // stepTargetSetFromTheMeTab in WalkTabTest checks the same code.
        ShadowActivity.IntentForResult target = shadow.getNextStartedActivityForResult();
        assertEquals(SetPlanActivity.class.getName(), target.intent.getComponent().getClassName());
        assertEquals(11, target.requestCode);
        main.findViewById(R.id.rl_fg_me_step_exchange_banner).performClick();
        assertEquals(StepExchangeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_fg_me_water_plan).performClick();
        assertEquals(WaterHisActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The go-to-tasks row switches the main pager to the earn tab instead of starting a
        // screen.
        main.findViewById(R.id.ll_fg_me_tab_to_task).performClick();
        ViewPager pager = main.findViewById(R.id.vp_ac_king_main);
        assertEquals(1, pager.getCurrentItem()); // 走走, 赚赚, 我的 with ads off
    }

    @Test
    public void qqRowOpensTheChatOrSaysQqIsMissing() throws Exception {
        Activity main = meTab(false);

        // While the chat app's package is not installed, the row only shows a toast and starts
        // nothing.
        main.findViewById(R.id.rl_fg_me_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package with that name is installed, the row starts a VIEW intent with the chat
        // scheme.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        main.findViewById(R.id.rl_fg_me_qq).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());
    }
}
