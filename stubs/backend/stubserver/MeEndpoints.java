/*
 * Part of the backend replacement (see BackendServer): the me tab's calls (balances, history, withdrawals, code login, friends, agreements).
 * SMS is not here: the code sent to a phone is printed and kept, code(phone) reads it.
 */
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BackendServer.Credit;
import stubserver.BackendServer.User;

public class MeEndpoints implements BackendServer.Endpoints {
    /** Coins that make one yuan. */
    static final int COINS_PER_YUAN = 10000;
    /** Rows of a withdraw history page (MyOrderActivity takes fewer as the last page). */
    static final int ORDER_PAGE = 10;
    /** The inviter's reward for a friend who entered the invite code. */
    static final int PLACE_INVITE_FRIEND = 204;

    /** One withdrawal: state 0 pending, 4 paid, 5 failed (paying out is not done here). */
    public static class Withdrawal {
        public int state;
        public final int coins;
        public final double money;
        public final String phone;
        public final String name;
        public final long createTime;

        Withdrawal(int coins, String phone, String name, long createTime) {
            this.coins = coins;
            this.money = (double) coins / COINS_PER_YUAN;
            this.phone = phone;
            this.name = name;
            this.createTime = createTime;
        }
    }

    private final BackendServer server;
    private final Map<Integer, List<Withdrawal>> withdrawals = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    MeEndpoints(BackendServer server) {
        this.server = server;
    }

    @Override
    public Object handle(String path, JsonObject p, User user) throws IOException {
        switch (path) {
            case "/api/coin/myCoins":
                return ok(myCoins(user));
            case "/api/coin/myCoinsHistory":
                return ok(coinsHistory(user, p.get("pageNum").getAsInt(), p.get("pageSize").getAsInt()));
            case "/api/withdraw/ask":
                return ask(user, p.get("coins").getAsInt(), p.get("phone").getAsString(), p.get("name").getAsString());
            case "/api/withdraw/withdrawHistory":
                return ok(page(withdrawals(user), p.get("pageNum").getAsInt(), ORDER_PAGE));
            case "/api/user/sendCheckCode":
                return sendCheckCode(p.get("phoneNumber").getAsString());
            case "/api/user/loginByCode":
                return loginByCode(server.userByUuid(p.get("uuid").getAsString()),
                        p.get("phoneNumber").getAsString(), p.get("code").getAsString());
            case "/api/user/myFriendCount":
                return ok(friendCount(user));
            case "/api/ld/server2my":
                return ok(text("server2my.txt"));
            case "/api/ld/servermy":
                return ok(text("servermy.txt"));
            default:
                return null;
        }
    }

    /** The withdrawals of a user, oldest first. */
    public List<Withdrawal> withdrawals(User user) {
        return withdrawals.computeIfAbsent(user.id, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The last code sent to phone and not yet used, or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** Today's earnings, the coins held and all earnings ever (spends count in none but the held). */
    private Map<String, Object> myCoins(User user) {
        int today = 0;
        int total = 0;
        String day = server.today();
        synchronized (server) {
            for (Credit credit : user.history) {
                if (credit.coins > 0) {
                    total += credit.coins;
                    if (credit.day().equals(day)) {
                        today += credit.coins;
                    }
                }
            }
        }
        Map<String, Object> coins = new LinkedHashMap<>();
        coins.put("todayAdd", today);
        coins.put("coinsLess", user.coins);
        coins.put("coinsTotal", total);
        return coins;
    }

    /** The user's credits, newest first: state 1 an earning from placeId, 0 a spend. */
    private List<Map<String, Object>> coinsHistory(User user, int pageNum, int pageSize) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (server) {
            for (Credit credit : user.history) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("state", credit.coins > 0 ? 1 : 0);
                row.put("coinNum", Math.abs(credit.coins));
                row.put("placeId", credit.placeId);
                row.put("createTime", credit.time);
                rows.add(row);
            }
        }
        return page(rows, pageNum, pageSize);
    }

    /** Page pageNum (from 1) of the list read newest first. */
    static <T> List<T> page(List<T> oldestFirst, int pageNum, int size) {
        List<T> rows;
        synchronized (oldestFirst) {
            rows = new ArrayList<>(oldestFirst);
        }
        Collections.reverse(rows);
        int from = Math.min(rows.size(), (pageNum - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Takes the coins and records a pending withdrawal to the payee; refused past the balance. */
    private Map<String, Object> ask(User user, int coins, String phone, String name) {
        Withdrawal withdrawal;
        synchronized (server) {
            if (coins <= 0 || coins > user.coins) {
                return fail("金币不足");
            }
            server.credit(user, -coins, 0, "提现");
            withdrawal = new Withdrawal(coins, phone, name, server.now());
            withdrawals(user).add(withdrawal);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("coins", coins);
        bean.put("money", withdrawal.money);
        return ok(bean);
    }

    /** "Sends" a new four-digit code to a mainland mobile number. */
    private Map<String, Object> sendCheckCode(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("手机号码有误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok(null);
    }

    /** With the code last sent to phone, binds the phone to the device's user; the code is used up. */
    private Map<String, Object> loginByCode(User user, String phone, String code) {
        if (user == null || !code.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        user.phone = phone;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("inviteCode", user.inviteCode);
        info.put("phoneNumber", phone);
        info.put("fromInviteCode", user.invitedBy == null ? null : user.invitedBy.inviteCode);
        return ok(info);
    }

    /** The users who entered this user's invite code, and the invite rewards they brought. */
    private Map<String, Object> friendCount(User user) {
        int friends = 0;
        for (User other : server.users()) {
            if (other.invitedBy == user) {
                friends++;
            }
        }
        int coins = 0;
        synchronized (server) {
            for (Credit credit : user.history) {
                if (credit.placeId == PLACE_INVITE_FRIEND) {
                    coins += credit.coins;
                }
            }
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("friendCount", friends);
        count.put("inviteGoldsSum", coins);
        return count;
    }

    /** An agreement text, from the plain file beside the server (stubs/backend/). */
    private static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/backend", name).toPath()), StandardCharsets.UTF_8);
    }
}
