/*
 * Checks the earn screens' dialogs in two ways. The daily-sign dialog is driven through the app
 * that EarnViews starts, with payouts read from the stub server's coin history. The other dialogs
 * are built on a bare Robolectric activity and tapped one button at a time through showsAfterTap.
 * Their listeners append to one shared list, so the final list proves which buttons acted and in
 * what order.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.credited;
import static com.fennomex.step.earn.EarnViews.dialogTexts;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.tapInDialog;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AwardHowDialog;
import unnamed.BoxOpenDialog;
import unnamed.SpeedDialog;
import unnamed.WheelNoWinAltDialog;

/** The dialogs of the earn tab and its screens: each shows, pays or closes as its buttons say. */
@RunWith(BackendTestRunner.class)
public class EarnDialogsTest {

    @Test
    public void signDialogSignsTodayByVideoAndOnlyOnce() throws Exception {
        EarnViews.start();
        main.tryDailySign();
        assertTrue(dialogTexts().startsWith("每日签到\n看视频 高额签到\n普通签到"));
        // Reading the history size before the tap lets credited fetch the one line this sign adds,
        // and the last assertion shows that the second sign added none.
        int lines = user.history.size();
        tapInDialog("看视频 高额签到");
        Screens.idle(10);
        // credited answers the new line as placeId then coins; this sign pays 10 coins.
        assertEquals("202 10", credited(lines));
        assertTrue(dialogTexts().contains("签到奖励10金币"));
        Screens.dialog().dismiss();
        // Reloading the sign list brings the sign dialog back, and dialogTexts waits for it before
        // the second attempt.
        main.loadSignList();
        dialogTexts();
        // Resetting first makes the wait match a toast raised by this tap rather than an older
        // one.
        ShadowToast.reset();
        tapInDialog("普通签到");
        Waits.until(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(lines + 1, user.history.size());
    }

    /** Shows the dialog, taps the view, answers whether the dialog still shows. */
    private static boolean showsAfterTap(Dialog dialog, int id) {
        dialog.show();
        dialog.findViewById(id).performClick();
        // True means the tap left the dialog open, as an action button does; false means the tap
        // dismissed it.
        return dialog.isShowing();
    }

    @Test
    public void dialogsActOrCloseAsTheirButtonsSay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        BoxOpenDialog box = new BoxOpenDialog(host).setBoxNumber(100).setOpenListener(v -> taps.add("open"));
        assertTrue(showsAfterTap(box, R.id.tv_dialog_open_box_button));
        // The expected string shows that texts ends each text with a newline, and that
        // setBoxNumber(100) is shown as +100.
        assertEquals("宝箱\n+100\n开启宝箱\n", Screens.texts(box.getWindow().getDecorView()));
        assertFalse(showsAfterTap(box, R.id.iv_dialog_box_open_close));
        SpeedDialog speed = new SpeedDialog(host);
        speed.setAddSpeedListener(v -> taps.add("speed"));
        assertTrue(showsAfterTap(speed, R.id.tv_dialog_sport_speed_get));
        assertFalse(showsAfterTap(speed, R.id.tv_dialog_sport_speed_close));
        assertFalse(showsAfterTap(new AwardHowDialog(host), R.id.tv_dialog_hour_award_close));
        // Both buttons of WheelNoWinAltDialog close it and no listener is set on it here, so
        // neither adds anything to taps.
        assertFalse(showsAfterTap(new WheelNoWinAltDialog(host), R.id.tv_dialog_wheel_btn_double));
        assertFalse(showsAfterTap(new WheelNoWinAltDialog(host), R.id.iv_dialog_wheel_no_win_close));
        assertEquals("[open, speed]", taps.toString());
    }
}
