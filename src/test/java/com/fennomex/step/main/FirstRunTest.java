/*
 * Drives the app's first launches through the shared Screens and Launches helpers against the stub
 * backend, each test starting from a fresh install with ads switched off or on. Dialogs are found
 * by the text they show and tapped through Launches, and the outcome is read from the backend's
 * user record (coins) and from AppSettings flags. The order matters: consent or the new-user
 * reward comes first, then Launches.grant answers the main screen's permission request, and only
 * after that do the popups of the later steps appear or stay away.
 */
package com.fennomex.step.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.PrivateActivity;
import com.fennomex.step.activity.ServerActivity;
import com.fennomex.step.activity.WheelSurfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BackendServer;
import unnamed.AppSettings;
import unnamed.ResultCallback;
import unnamed.UserCoinApi;

/** The first launch: the consent dialog of each ads mode, the new-user video reward, the permissions. */
@RunWith(BackendTestRunner.class)
public class FirstRunTest {

    @Test
    public void adsOffAsksConsentWithItsLinksThenPermissions() throws Exception {
        // With ads off the first launch opens on the consent dialog, before any permission
        // request.
        Activity main = Screens.start(false);
        assertNotNull(Launches.shown("用户协议与隐私政策"));

        Launches.tap("《用户协议》");
        // Each link tap queues one started intent, so getNextStartedActivity reads them in tap
        // order: agreement first, then privacy policy.
        assertEquals(ServerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Launches.tap("《隐私政策》");
        assertEquals(PrivateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Declining only shows a toast and leaves the dialog up, which is why the next tap can
        // still find the agree button in it.
        Launches.tap("不同意");
        assertEquals("请您同意授权，否则将无法使用走路赚钱呗APP功能", ShadowToast.getTextOfLatestToast());
        Launches.tap("同意");

        assertNull(Launches.shown("用户协议与隐私政策"));
        // Agreeing records that the consent dialog has been shown, so later launches skip it.
        assertTrue(AppSettings.hasShownAutoDialog());
        Launches.grant(main);
        Screens.idle(3);
        // Even after the permissions are answered and three seconds pass, ads-off mode brings up
        // no sign popup.
        assertNull("no sign popup with ads off", Launches.shown("每日签到"));
    }

    @Test
    public void adsOnPaysTheNewUserVideoRewardOnTheBackend() throws Exception {
        // With ads on the consent dialog is replaced by the new-user reward dialog.
        Activity main = Screens.start(true);
        BackendServer.User user = Screens.user();
        assertNotNull(Launches.shown("新人奖励"));

        Launches.tap("领取奖励");
        // The first tap only shows a toast; the second tap goes on to the rewarded video.
        assertEquals("再次点击领取奖励自动勾选同意协议", ShadowToast.getTextOfLatestToast());
        Launches.tap("领取奖励");
        Screens.idle(2);
        assertNotNull(Launches.shown("激励视频"));
        // Five idle seconds let the video play through before the reward dialog is awaited.
        Screens.idle(5);
        Waits.until(() -> Launches.shown("获得奖励0.5元") != null);

        // The backend has credited exactly 5000 coins for the video reward.
        assertEquals(5000, user.coins);
        assertTrue(AppSettings.hasShownAutoDialog());
        Launches.grant(main);
        Screens.idle(3);
        // Because the video already paid the new-user gift, the new-user coins popup never appears
        // after the permissions, and the coin total stays at 5000.
        assertNull("the gift is taken: no new-user coins", Launches.shown("新人红包"));
        assertEquals(5000, user.coins);
    }

    @Test
    public void newUserCoinsOpenOnceThenLeadToTheWheel() throws Exception {
        // Only the consent is given on this launch; ads are switched on after it so that the next
        // launch, not this one, offers the new-user coins.
        Screens.start(false); // consent given with ads off, permissions not yet granted
        BackendServer.User user = Screens.user();
        Launches.tap("同意");
        Screens.config(true);
        Activity main = Launches.launch();
        Launches.grant(main);
        Waits.until(() -> Launches.shown("新人红包") != null);
        // The coin total is read only once the popup shows, so the later check measures just what
        // the open button pays.
        int before = user.coins;

        Launches.shown("新人红包").findViewById(R.id.iv_dialog_new_user_open).performClick();
        Waits.until(() -> Launches.shown("领取成功") != null);
        // Opening the popup credits 1000 coins on the backend; starting from 0 the total becomes
        // 1000.
        assertEquals(before + 1000, user.coins);
        assertTrue(AppSettings.hasNewUserGolds());
        // Clears the queued intents so the next started activity read below is the wheel and
        // nothing earlier.
        Launches.drain();
        Launches.shown("领取成功").findViewById(R.id.iv_dialog_new_user_receive_to_wheelsurf).performClick();
        Intent wheel = shadowOf(main).getNextStartedActivity();
        assertEquals(WheelSurfActivity.class.getName(), wheel.getComponent().getClassName());
        // The wheel is opened with the extra "from" set to 2; the default 0 passed here would show
        // up if the extra were missing.
        assertEquals(2, wheel.getIntExtra("from", 0));
    }

    @Test
    public void oldUserGetsNoVideoRewardAndGoesOnToTheSign() throws Exception {
        Screens.start(true);
        BackendServer.User user = Screens.user();
        // Claiming the new-user gift on the backend beforehand makes this install an old user,
        // whose account already holds 5000 coins.
        new UserCoinApi().addNewUser(5000, new ResultCallback() { // an earlier install took it
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The claim is asynchronous, so the taps wait until the backend shows the 5000 coins.
        Waits.until(() -> user.coins == 5000);
        Launches.tap("领取奖励");
        Launches.tap("领取奖励");
        // Eight seconds cover the video before the refusal toast is awaited.
        Screens.idle(8);
        Waits.until(() -> "老用户无法获取奖励".equals(ShadowToast.getTextOfLatestToast()));

        // The refusal pays nothing more and shows no reward dialog, yet it still counts as
        // consent, and the launch goes on to the sign popup.
        assertEquals(5000, user.coins);
        assertNull(Launches.shown("获得奖励0.5元"));
        assertTrue(AppSettings.hasShownAutoDialog());
        Waits.until(() -> Launches.shown("每日签到") != null);
    }
}
