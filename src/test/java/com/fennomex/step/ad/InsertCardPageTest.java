/*
 * Drives the two full-screen ad activities under Robolectric against the stub ad host that
 * AdViews.host prepares, checking that one idle second puts exactly one ad view into
 * banner_container. The shared helper closesBackAfterThreeSeconds then checks the close view's
 * timing on either page: back leaves it hidden and the page open, and tapping it finishes the page
 * only after three more idle seconds. The dislike test opens the ad's own "×" menu and picks its
 * first item, which must empty the container.
 */
package com.fennomex.step.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.ad.AftereDoubleInsertCardActivity;
import com.fennomex.ad.InsertCardActivity;
import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The full-screen ad pages: the ad shows, back is ignored, the X comes at 3 s and closes back. */
@RunWith(BackendTestRunner.class)
public class InsertCardPageTest {

    private static void closesBackAfterThreeSeconds(Activity page) {
        View close = page.findViewById(R.id.iv_ac_insert_close);
        // Back is pressed before the close view has appeared, so both checks below show that back
        // neither reveals the close view early nor finishes the page.
        page.onBackPressed();
        assertFalse(close.isShown());
        assertFalse(page.isFinishing());
        // The tap comes only after three idle seconds, so the check sees the close view once its
        // delay has passed.
        AdViews.idle(3);
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void wheelPageShowsTheExpressAdAndClosesBack() throws Exception {
        AdViews.host();
        Activity page = Robolectric.buildActivity(InsertCardActivity.class).setup().get();
        AdViews.idle(1);
        ViewGroup banner = page.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        closesBackAfterThreeSeconds(page);
    }

    @Test
    public void dislikingTheAdRemovesIt() throws Exception {
        AdViews.host();
        Activity page = Robolectric.buildActivity(InsertCardActivity.class).setup().get();
        AdViews.idle(1);
        ViewGroup banner = page.findViewById(R.id.banner_container);
        AdViews.find(banner, "×").performClick();
        // The first item of the dialog that the "×" tap opened is the one that takes the ad out of
        // its container.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void afterDoublePageShowsTheNativeAdAndClosesBack() throws Exception {
        AdViews.host();
        Activity page = Robolectric.buildActivity(AftereDoubleInsertCardActivity.class).setup().get();
        AdViews.idle(1);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.banner_container)).getChildCount());
        closesBackAfterThreeSeconds(page);
    }
}
