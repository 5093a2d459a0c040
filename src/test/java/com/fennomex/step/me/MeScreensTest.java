/*
 * Tests the screens that the me tab's rows open, against the stub backend. Each test sets balances
 * or history directly on the server's user record, opens the screen through its row, then polls
 * the views until the backend's answers are shown. The box test also rewrites the stored last-open
 * time, which moves the box's four-hour countdown without waiting for it.
 */
package com.fennomex.step.me;

import static com.fennomex.step.me.MeScreens.clipboard;
import static com.fennomex.step.me.MeScreens.meTab;
import static com.fennomex.step.me.MeScreens.next;
import static com.fennomex.step.me.MeScreens.open;
import static com.fennomex.step.me.MeScreens.settle;
import static com.fennomex.step.me.MeScreens.text;
import static com.fennomex.step.me.MeScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import stubserver.BackendServer;
import unnamed.PrefsStore;

/** The screens the me tab's rows open: earn details, invite friends with its box, about and the agreements. */
@RunWith(BackendTestRunner.class)
public class MeScreensTest {
    private final BackendServer server = BackendServer.shared();


    @Test
    public void earnDetailsListTheCoinHistoryNewestFirstAndPage() throws Exception {
        Activity main = meTab(false);
        BackendServer.User user = Screens.user();
        // Adds ten credits of 10 under place id 2010, then a 50000 withdrawal as the newest entry.
        // Together with the day's sign-in credit, the history is longer than one page of ten.
        for (int i = 0; i < 10; i++) {
            server.credit(user, 10, 2010, null);
        }
        server.credit(user, -50000, 0, "提现");
        Activity details = open(main, R.id.ll_fg_me_earn_details);
        RecyclerView list = details.findViewById(R.id.rv_ac_earn_details);
        Waits.until(() -> list.getAdapter().getItemCount() == 11); // a page and the load-more line

        // Newest first: the withdrawal heads the list and is followed directly by one of the 2010
        // credits.
        assertTrue(Screens.texts(list).startsWith("提现消耗50000金币\n"));
        assertTrue(Screens.texts(list).contains("-50000金币\n开宝箱奖励10金币\n"));
        // Scrolling to the load-more line at position 10 fetches the next page; the list then
        // holds every history entry plus that line.
        list.scrollToPosition(10);
        Waits.until(() -> list.getAdapter().getItemCount() == user.history.size() + 1);
        list.scrollToPosition(user.history.size());
        settle();
        // The sign-in credit is the oldest entry, so it shows only once the second page has loaded
        // and been scrolled to.
        assertTrue(Screens.texts(list).contains("签到奖励10金币\n"));
    }

    @Test
    public void inviteScreenShowsFriendsAndTheirCoinsCopiesAndSharesToWeChat() throws Exception {
        // The friend is made before meTab makes the user under test; setting invitedBy afterwards
        // gives that user one invited friend.
        BackendServer.User friend = Screens.freshUser();
        Activity main = meTab(false);
        BackendServer.User user = Screens.user();
        friend.invitedBy = user;
        // These 300 coins are credited to the user under place id 204, and the screen shows them
        // as its friends' coin sum.
        server.credit(user, 300, 204, null);
        Activity invite = open(main, R.id.rl_fg_me_invate_friend);

        assertEquals(user.inviteCode, text(invite, R.id.tv_ac_invate_code));
        waitText(invite, R.id.tv_ac_invite_friend_count, "1");
        assertEquals("300", text(invite, R.id.tv_ac_invite_friend_gold_sum));
        invite.findViewById(R.id.tv_ac_invate_friend_copy).performClick();
        assertEquals(user.inviteCode, clipboard());

        // Registers a launcher activity for the chat app's package, so the app finds the package
        // installed and starts it rather than taking its not-installed path.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(weChat, launcher);
        invite.findViewById(R.id.tv_ac_invate_send).performClick();
        assertEquals("com.tencent.mm", shadowOf(invite).getNextStartedActivity().getComponent().getPackageName());
        // The share tap also copies a message that holds the invite code with a space on each
        // side.
        assertTrue(clipboard().contains(" " + user.inviteCode + " "));
    }

    @Test
    public void boxPaysTenThenTheVideoBonusThenOpensAgainAfterFourHours() throws Exception {
        Activity main = meTab(true);
        BackendServer.User user = Screens.user();
        Activity invite = open(main, R.id.rl_fg_me_invate_friend);

        // With ads on, the first open pays 10 under 2010 at once and shows a dialog with the
        // amount; the countdown then starts just below four hours.
        invite.findViewById(R.id.iv_ac_invate_open_box_img).performClick();
        Waits.until(() -> Screens.dialog() != null && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("+10"));
        assertEquals("[2010 10]", boxCredits(user));
        assertTrue(text(invite, R.id.tv_ac_invate_open_box_time).startsWith("03:59:"));
        // The dialog's button plays the video; Screens.idle(10) lets it finish before the test
        // polls for the 100 bonus under 2015.
        Screens.dialog().findViewById(R.id.tv_dialog_open_box_button).performClick();
        Screens.idle(10);
        Waits.until(() -> boxCredits(user).equals("[2010 10, 2015 100]"));
        settle();
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("宝箱看视频奖励"));

        Thread.sleep(1100); // taps closer than a second are dropped
        invite.findViewById(R.id.iv_ac_invate_open_box_img).performClick();
        assertEquals("宝箱还没有刷新哦，去邀请好友领金币吧～", ShadowToast.getTextOfLatestToast());
        // Moving the stored last-open time two hours back and resuming the screen makes it count
        // again: four hours less two gives a countdown starting at 01:59.
        PrefsStore.getInstance("sp_device").putLong("KEY_LAST_CLICK_BOX_TIME", System.currentTimeMillis() - 2 * 3600000L);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(invite); // back two hours later
        settle();
        assertTrue(text(invite, R.id.tv_ac_invate_open_box_time).startsWith("01:59:"));
        // A last open four hours and one minute ago puts the countdown past zero, so the next tap
        // pays another 10 under 2010.
        PrefsStore.getInstance("sp_device").putLong("KEY_LAST_CLICK_BOX_TIME",
                System.currentTimeMillis() - 4 * 3600000L - 60000L);
        Thread.sleep(1100);
        invite.findViewById(R.id.iv_ac_invate_open_box_img).performClick();
        Waits.until(() -> boxCredits(user).equals("[2010 10, 2015 100, 2010 10]"));
    }

    /**
     * Reads the history while holding the shared server's monitor, the same lock MeTabTest takes
     * to hold answers back. It keeps only entries with place id 2010 or above, so the string lists
     * just the box's credits that the test expects.
     */
    private static String boxCredits(BackendServer.User user) {
        synchronized (BackendServer.shared()) {
            return user.history.stream().filter(c -> c.placeId >= 2010).collect(Collectors.toList()).toString();
        }
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensTheAgreementsTexts() throws Exception {
        Activity about = open(meTab(false), R.id.rl_fg_me_about_us);
        // The about screen shows the app name and the version as consecutive text lines.
        assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("走步赚钱\n版本 1.1.22\n"));

        Activity terms = open(about, R.id.tv_ac_about_us_server);
        // The expected text is the stub backend's own file, so the screen has to show the served
        // agreement exactly; both agreements use the same layout ids.
        waitText(terms, R.id.tv_ac_server_content, agreement("server2my.txt"));
        assertEquals("服务协议", text(terms, R.id.tv_ac_server_title));
        about.findViewById(R.id.tv_ac_about_us_private).performClick();
        Activity privacy = next(about);
        waitText(privacy, R.id.tv_ac_server_content, agreement("servermy.txt"));
    }

    private static String agreement(String name) throws Exception {
        // The path is relative to the directory the tests run in, and the bytes are decoded as
        // UTF-8 to match the text shown.
        return new String(Files.readAllBytes(new File("stubs/backend", name).toPath()), StandardCharsets.UTF_8);
    }
}
