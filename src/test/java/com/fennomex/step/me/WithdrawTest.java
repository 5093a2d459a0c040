/*
 * Tests withdrawing coins from the me tab, against the stub backend. A withdrawal needs at least
 * 50000 coins, a phone tied to the account by code login, and a payee name. The helpers walk that
 * path screen by screen and read the sent code back from the stub server. The refusal test takes
 * the checks one at a time, and the order test creates withdrawals through the app's own API call
 * before driving the list's paging and pull-to-refresh.
 */
package com.fennomex.step.me;

import static com.fennomex.step.me.MeScreens.meTab;
import static com.fennomex.step.me.MeScreens.open;
import static com.fennomex.step.me.MeScreens.settle;
import static com.fennomex.step.me.MeScreens.text;
import static com.fennomex.step.me.MeScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.ChangeUserNameActivity;
import com.fennomex.step.activity.InputPhoneActivity;
import com.fennomex.step.activity.PrivateActivity;
import com.fennomex.step.adapter.MyOrderAdapter;
import com.seldato.base.bean.AskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;
import stubserver.MeEndpoints;
import unnamed.AppSettings;
import unnamed.CoinApi;
import unnamed.LoginManager;
import unnamed.ResultCallback;

/** Withdrawing from the me tab: code login, the payee, the withdrawal and its checks, the order list. */
@RunWith(BackendTestRunner.class)
public class WithdrawTest {
    /**
     * Eleven digits; the bad-number test uses the same number with its last digit dropped.
     */
    private static final String PHONE = "13912345678";
    private final BackendServer server = BackendServer.shared();

    /** The withdraw screen as the me tab's row opens it, once it shows the user's balance. */
    private Activity advance(Activity main) throws Exception {
        Activity advance = open(main, R.id.ll_fg_me_advance);
        // Once the balance text shows, the screen has loaded the user's coins, so the checks it
        // runs on a tap use current numbers.
        waitText(advance, R.id.tv_ac_advance_golds_less, Screens.user().coins + "金币");
        return advance;
    }

    /** Taps the withdraw button, after the 3 s in which a tap counts as a repeat of the last one. */
    private static void withdraw(Activity advance) throws InterruptedException {
        // Every call first sleeps 3.1 s, so each withdraw tap in a test counts, even when two
        // follow each other.
        Thread.sleep(3100);
        advance.findViewById(R.id.tv_ac_advance_change).performClick();
    }

    /** The code screen opened from the withdraw screen's payee row, once its code has been sent. */
    private Activity codeLogin(Activity advance) throws Exception {
        Activity phone = open(advance, R.id.rl_ac_advance_change_ali);
        ((TextView) phone.findViewById(R.id.edit_ac_input_phone)).setText(PHONE);
        Activity code = open(phone, R.id.tv_ac_input_phone_next);
        // Going on to the code screen finishes the phone screen.
        assertTrue(phone.isFinishing());
        // The tests later type the code that the stub server sent for this number, so the helper
        // waits until that code exists.
        Waits.until(() -> server.me.code(PHONE) != null);
        settle();
        return code;
    }


    @Test
    public void codeLoginThenPayeeThenWithdrawTakesTheCoinsForAPendingOrder() throws Exception {
        Activity main = meTab(false);
        BackendServer.User user = Screens.user();
        // 60000 coins cover the 50000 withdrawal with coins to spare.
        server.credit(user, 60000, 207, null);
        Activity advance = advance(main);
        Activity code = codeLogin(advance);
        ((TextView) code.findViewById(R.id.edit_ac_code_login_code)).setText(server.me.code(PHONE));
        Waits.until(code::isFinishing);
        assertEquals(PHONE, user.phone);
        assertEquals(PHONE, LoginManager.getUserInfo().getPhoneNumber());

        // Resuming the withdraw screen makes it read the new phone into its payee line.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(advance);
        assertEquals("转账到您的支付宝账户:" + PHONE, text(advance, R.id.tv_ac_advance_change_phone));
        // Now that a phone is set, the payee row opens the name screen with the phone filled in,
        // instead of the phone screen.
        Activity payee = open(advance, R.id.rl_ac_advance_change_ali);
        assertEquals(ChangeUserNameActivity.class, payee.getClass());
        assertEquals(PHONE, text(payee, R.id.edit_ac_change_user_name_phone));
        ((TextView) payee.findViewById(R.id.edit_ac_change_user_name)).setText("张三");
        payee.findViewById(R.id.tv_ac_change_user_name_save).performClick();
        assertTrue(payee.isFinishing());

        int before = user.coins;
        withdraw(advance);
        // The balance drops by exactly 50000, whatever the sign-in and other credits were. The
        // server then holds one order in state 0 with the saved number and name.
        waitText(advance, R.id.tv_ac_advance_golds_less, (before - 50000) + "金币");
        assertEquals("提现成功，预计1-2个工作日转账至您的支付宝", ShadowToast.getTextOfLatestToast());
        List<MeEndpoints.Withdrawal> orders = server.me.withdrawals(user);
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).state);
        assertEquals(50000, orders.get(0).coins);
        assertEquals(PHONE + " 张三", orders.get(0).phone + " " + orders.get(0).name);
    }

    @Test
    public void codeLoginRefusesABadNumberAndAWrongCode() throws Exception {
        Activity advance = advance(meTab(false));
        Activity phone = open(advance, R.id.rl_ac_advance_change_ali);
        assertEquals(InputPhoneActivity.class, phone.getClass());
        ((TextView) phone.findViewById(R.id.edit_ac_input_phone)).setText("1391234567");
        phone.findViewById(R.id.tv_ac_input_phone_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        Activity code = codeLogin(advance);
        // Picks a code that is sure to differ from the one that was sent.
        String wrong = server.me.code(PHONE).equals("0000") ? "1111" : "0000";
        ((TextView) code.findViewById(R.id.edit_ac_code_login_code)).setText(wrong);
        Waits.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertNull(Screens.user().phone);
        TextView send = code.findViewById(R.id.tv_ac_code_login_send);
        // After the failed login the resend button stays unclickable until its countdown ends.
        // Idling 61 runs the countdown out, and the code field is edited again before the button
        // is checked.
        assertFalse("resend waits out its countdown", send.isClickable());
        Screens.idle(61);
        ((TextView) code.findViewById(R.id.edit_ac_code_login_code)).setText("1");
        assertTrue("resend once the countdown is over", send.isClickable());

        // The user agreement link opens PrivateActivity, and the back button finishes the code
        // screen.
        assertEquals(PrivateActivity.class, open(code, R.id.tv_ac_code_login_user_detail).getClass());
        code.findViewById(R.id.tv_ac_code_login_back).performClick();
        assertTrue(code.isFinishing());
    }

    @Test
    public void withdrawIsRefusedWithoutEnoughCoinsWithoutPayeeAndPastTheServersBalance() throws Exception {
        Activity main = meTab(false);
        BackendServer.User user = Screens.user();
        // Brings the balance to exactly 49999, one below the 50000 a withdrawal needs, so the
        // screen refuses the tap by itself.
        server.credit(user, 49999 - user.coins, 207, null);
        withdraw(advance(main));
        assertEquals("金币不足,快去赚取更多金币吧", ShadowToast.getTextOfLatestToast());

        // The balance is now 50000, which is enough, but no payee is stored yet, so the next
        // refusal is for the missing payee. A new withdraw screen is opened so that it shows the
        // new balance.
        server.credit(user, 1, 207, null);
        Activity advance = advance(main);
        withdraw(advance);
        assertEquals("请先完善您的支付宝信息", ShadowToast.getTextOfLatestToast());

        // The payee is stored directly in AppSettings, skipping the login screens.
        AppSettings.setAdvancePhone(PHONE);
        AppSettings.setAdvanceName("张三");
        server.credit(user, -1, 0, null); // spent elsewhere since the screen showed the balance
        // The screen still shows 50000 and lets the tap through. The server holds 49999 and
        // refuses, so no order and no debit are made.
        withdraw(advance);
        Waits.until(() -> "提现失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.me.withdrawals(user).isEmpty());
        assertEquals(49999, user.coins);
    }

    @Test
    public void ordersShowEmptyThenTenANewestFirstMoreOnScrollAndRefresh() throws Exception {
        Activity main = meTab(false);
        BackendServer.User user = Screens.user();
        Activity orders = open(main, R.id.ll_fg_me_my_order);
        // With no orders yet, the list screen shows its empty text.
        assertTrue(Screens.texts(orders.getWindow().getDecorView()).contains("暂无记录"));

        // One million coins cover the twelve withdrawals of 10000 to 120000 (780000 in all) and
        // the later 130000 one.
        server.credit(user, 1000000, 207, null);
        for (int i = 1; i <= 12; i++) {
            ask(i * 10000);
        }
        refresh(orders);
        RecyclerView list = orders.findViewById(R.id.rv_ac_my_order);
        Waits.until(() -> list.getAdapter().getItemCount() >= 10);
        // Newest first: the twelfth withdrawal, 120000 coins, heads the list as 12.0 in money.
        assertEquals("提现审批中 提现12.0元到支付宝 120,000金币", firstRow(list));

        list.scrollToPosition(10); // the load-more line comes into view
        Waits.until(() -> list.getAdapter().getItemCount() == 13); // 12 rows and the load-more line
        list.scrollToPosition(12);
        settle();
        // The oldest order, 10000 coins, comes last and is followed by the end-of-data line
        // instead of load-more.
        assertTrue(Screens.texts(list).endsWith("10,000金币\n没有更多数据\n"));

        // A thirteenth order placed after the list loaded appears only after a refresh, which
        // reloads from the first page.
        ask(130000);
        refresh(orders);
        // The adapter's data is checked first, because the row view at position 0 exists only once
        // that position is scrolled into view.
        Waits.until(() -> ((MyOrderAdapter) list.getAdapter()).getData().get(0).getCoins() == 130000);
        list.scrollToPosition(0);
        settle();
        assertEquals("提现审批中 提现13.0元到支付宝 130,000金币", firstRow(list));
    }

    /** Withdraws through the app's call, as the withdraw screen does. */
    private static void ask(int coins) throws Exception {
        // Makes the same call the withdraw screen makes and waits for the server to accept it.
        // Only success sets done, so after a refusal the wait is never satisfied.
        AtomicBoolean done = new AtomicBoolean();
        new CoinApi().askWithdraw(coins, PHONE, "张三", new ResultCallback<AskBean>() {
            @Override
            public void onSuccess(AskBean bean) {
                done.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        Waits.until(done::get);
    }

    /**
     * Reads the state, money and coins texts of the row laid out at position 0; that row is null
     * unless the position is on screen.
     */
    private static String firstRow(RecyclerView list) {
        View row = list.getLayoutManager().findViewByPosition(0);
        return ((TextView) row.findViewById(R.id.tv_item_my_order_state)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_item_my_order_money)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_item_my_order_coins)).getText();
    }

    /** Pulls the list down as the user does: the refresh layout calls its listener. */
    private static void refresh(Activity orders) throws Exception {
        // The refresh listener is private to SwipeRefreshLayout, so it is read through reflection
        // and called directly, as a pull would call it; settle then lets the reload come back.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(orders.findViewById(R.id.sr_ac_my_order))).onRefresh();
        settle();
    }
}
