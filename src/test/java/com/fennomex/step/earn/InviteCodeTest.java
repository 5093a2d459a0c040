/*
 * Opens the invite-code screen from the earn tab's row, types a code and submits it, reading the
 * outcome from the toast and from the stub server's users. A second user made by Screens.freshUser
 * supplies a real friend's code, and the own-code case uses the test user's code. Direct FriendApi
 * calls through EarnViews.call check that the server also refuses a repeated or empty code.
 * History sizes taken before and after show that only the accepted code paid.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.earnTab;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.opened;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.InputInvateCodeActivity;
import com.fennomex.step.fragment.TaskFragment;
import com.seldato.base.bean.InputInviteCodeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import unnamed.FriendApi;
import unnamed.LoginManager;

/** The invite code as the earn tab opens it: a friend's code links and pays both once; others are refused. */
@RunWith(BackendTestRunner.class)
public class InviteCodeTest {

    private static InputInvateCodeActivity codeScreen(TaskFragment tab) {
        tab.getView().findViewById(R.id.rl_fg_task_input_invate).performClick();
        Screens.idle(1);
        // opened checks that the started intent is for InputInvateCodeActivity and builds that
        // screen.
        return opened(main, InputInvateCodeActivity.class);
    }

    /** Enters the code and sends it; answers the toast the screen shows. */
    private static String submit(InputInvateCodeActivity screen, String code) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.edit_ac_input_invate_code)).setText(code);
        // Clearing first makes the wait below see this submit's toast, not one left from an
        // earlier submit.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_ac_input_invate_submit).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void friendsCodeLinksAndPaysBothOnceAndHidesTheRow() throws Exception {
        // The friend is a separate server user whose code the test user enters.
        BackendServer.User friend = Screens.freshUser();
        TaskFragment tab = earnTab();
        int lines = user.history.size();
        int friendLines = friend.history.size();
        InputInvateCodeActivity screen = codeScreen(tab);
        assertEquals("填写成功，获得100金币", submit(screen, friend.inviteCode));
        assertTrue(screen.isFinishing());
        assertSame(friend, user.invitedBy);
        // The entering user and the friend are each paid 100 coins, each under a different place
        // id.
        assertEquals("203 100", user.history.get(lines).toString());
        assertEquals("204 100", friend.history.get(friendLines).toString());
        // The row's visibility follows the local user info, so the test waits until that info
        // holds the friend's code before resuming the tab.
        Waits.until(() -> friend.inviteCode.equals(LoginManager.getUserInfo().getFromInviteCode()));
        tab.onResume();
        assertFalse(tab.getView().findViewById(R.id.rl_fg_task_input_invate).getVisibility() == View.VISIBLE);
        // Entering the same code a second time is refused and adds no history line.
        assertEquals("已填写过邀请码", EarnViews.<InputInviteCodeResponse>call(callback -> new FriendApi().inputInviteCode(friend.inviteCode, callback)));
        assertEquals(lines + 1, user.history.size());
    }

    @Test
    public void emptyUnknownAndOwnCodesAreRefused() throws Exception {
        InputInvateCodeActivity screen = codeScreen(earnTab());
        int lines = user.history.size();
        // A blank code is refused on the screen with the same message the server gives for the
        // empty code below.
        assertEquals("请输入邀请码", submit(screen, " "));
        assertEquals("邀请码不存在", submit(screen, "999999"));
        assertEquals("不能填写自己的邀请码", submit(screen, user.inviteCode));
        assertEquals("请输入邀请码", EarnViews.<InputInviteCodeResponse>call(callback -> new FriendApi().inputInviteCode("", callback)));
        // After all four refusals the screen is still open, no link was made and nothing was paid.
        assertFalse(screen.isFinishing());
        assertNull(user.invitedBy);
        assertEquals(lines, user.history.size());
    }
}
