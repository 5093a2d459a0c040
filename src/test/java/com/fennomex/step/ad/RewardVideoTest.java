/*
 * Runs the reward video through ActionRouter and through AdPreloader against the stub ad host, and
 * counts the callbacks on one AdViews.Paid. rewarded counts payouts and closed counts releases of
 * the caller. Each test idles ten seconds so that the video can play out, be skipped or fail
 * before anything is counted.
 */
package com.fennomex.step.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.fennomex.step.BackendTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.ActionRouter;
import unnamed.AdPreloader;
import unnamed.BoxOpenDialog;

/** The reward video: a watched video pays its caller once, a skipped one or a failed load nothing. */
@RunWith(BackendTestRunner.class)
public class RewardVideoTest {
    /**
     * JUnit makes a new instance for each test method, so both counts start at zero in every test.
     */
    private final AdViews.Paid paid = new AdViews.Paid();

    @Test
    public void watchedVideoPaysOnceAndIsReported() throws Exception {
        ActionRouter.getInstance().setCodeId("945000001").setCallback(paid).show(AdViews.host());
        AdViews.idle(10);

        assertEquals(1, paid.rewarded);
        assertEquals(1, paid.closed);
        // At least one recorded stat event must carry this id and this action attribute; the order
        // of events does not matter.
        assertTrue(StatService.EVENTS.stream().anyMatch(e -> "10".equals(e.id)
                && "94500000100014".equals(e.attributes.get("action"))));
    }

    @Test
    public void videoSkippedBeforeItsEndPaysNothing() throws Exception {
        ActionRouter.getInstance().setCodeId("945000001").setCallback(paid).show(AdViews.host());
        AdViews.idle(1);
        // The skip is tapped one second into the video, before it ends, so the callback gets a
        // close but no reward.
        AdViews.tapInLatestDialog("跳过");
        AdViews.idle(10);

        assertEquals(0, paid.rewarded);
        assertEquals(1, paid.closed);
    }

    @Test
    public void failedLoadPaysNothingAndReleasesTheCaller() throws Exception {
        // An empty code id makes the load fail, and the caller must still receive exactly one
        // close.
        ActionRouter.getInstance().setCodeId("").setCallback(paid).show(AdViews.host());
        AdViews.idle(10);

        assertEquals(0, paid.rewarded);
        assertEquals(1, paid.closed);
    }

    @Test
    public void boxVideoPreloadedByTheBoxDialogPays() throws Exception {
        Activity activity = AdViews.host();
        new BoxOpenDialog(activity).show();
        AdViews.idle(1);
        // The callback is set after the box dialog has preloaded, so the payout comes from the
        // preloaded ad that showAd plays.
        AdPreloader.getInstance().setRewardCallback(paid);
        AdPreloader.getInstance().showAd(activity);
        AdViews.idle(10);

        assertEquals(1, paid.rewarded);
    }
}
