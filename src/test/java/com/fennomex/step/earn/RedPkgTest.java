/*
 * Opens the red packet screen from the earn tab, draws once, and checks the payout, the sound and
 * the button's countdown. It then checks the cooldown on both sides: the server refuses a second
 * draw, and the button comes back after 181 idle seconds. A further draw succeeds once the
 * server's clock has been moved forward by the same span, and the finally block takes the clock
 * offset back because the server is shared.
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

import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.activity.RedPkgActivity;
import com.seldato.base.bean.RedPkgResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import unnamed.CoinApi;

/** The red packet as the earn tab opens it: a draw pays, then the server and the button wait out the cooldown. */
@RunWith(BackendTestRunner.class)
public class RedPkgTest {

    @Test
    public void drawPaysThenWaitsTheCooldown() throws Exception {
        BackendServer server = BackendServer.shared();
        earnTab().getView().findViewById(R.id.rl_fg_task_red_pkg).performClick();
        Screens.idle(1);
        RedPkgActivity screen = opened(main, RedPkgActivity.class);
        TextView button = screen.findViewById(R.id.tv_ac_red_pkg_bottom_btn);
        assertEquals("点击摇一摇", button.getText().toString());
        List<DataSource> sounds = new ArrayList<>();
        // Every sound the screen loads is recorded and given a length of 700 ms, so the plays can
        // be counted without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(700, 0);
        });
        int lines = user.history.size();
        button.performClick();
        // substring(2) drops the "0 " that comes before the coins in the line, leaving the coin
        // count alone.
        int coins = Integer.parseInt(credited(lines).substring(2));
        assertTrue(coins >= 10 && coins <= 50);
        assertTrue(dialogTexts().contains(coins + "金币"));
        Screens.dialog().dismiss();
        assertEquals(1, sounds.size());
        assertFalse(button.isClickable());
        // The countdown reads hh:mm:ss with two or three minutes left, which fits the 181 idle
        // seconds after which the button comes back.
        assertTrue(button.getText().toString(), button.getText().toString().matches("00:0[23]:\\d\\d"));

        // A direct draw during the cooldown gets a false ret and zero coins, and the next
        // assertion shows that it adds no history line.
        RedPkgResponse refused = (RedPkgResponse) EarnViews.<RedPkgResponse>call(new CoinApi()::clickRedPkg);
        assertFalse(refused.isRet());
        assertEquals(0, refused.getData().getCoinNum());
        assertEquals(lines + 1, user.history.size());

        Screens.idle(181);
        assertEquals("点击摇一摇", button.getText().toString());
        // The button's countdown ran on the idled looper, but the server checks its own clock, so
        // that clock is moved 181 s forward as well.
        server.clockOffset += 181000;
        try {
            Thread.sleep(1001);
            button.performClick();
            assertTrue(credited(lines + 1).startsWith("0 "));
            assertTrue(dialogTexts().contains("金币"));
        } finally {
            server.clockOffset -= 181000;
        }
    }
}
