/*
 * Part of the backend replacement (see BackendServer): the walk tab's calls (coin bubbles, step sync and exchange).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BackendServer.User;

public class WalkEndpoints implements BackendServer.Endpoints {
    /** Steps that make one coin: the walk tab exchanges from 10 steps on. */
    static final int STEPS_PER_COIN = 10;
    /** How long a claimed bubble stays away (the config's goldsRefTime, in minutes). */
    static final long BUBBLE_BACK_MILLIS = 30 * 60 * 1000L;

    private final BackendServer server;
    private final Random random = new Random();
    /** Each user's three bubbles by index (0..2). */
    private final Map<Integer, Bubble[]> bubbles = new ConcurrentHashMap<>();
    private int bubbleCount;

    /** One coin bubble of the walk tab: claimed once, then a new one comes after BUBBLE_BACK_MILLIS. */
    static class Bubble {
        final String coinUniq;
        final int coins;
        long claimedAt;

        Bubble(String coinUniq, int coins) {
            this.coinUniq = coinUniq;
            this.coins = coins;
        }
    }

    WalkEndpoints(BackendServer server) {
        this.server = server;
    }

    @Override
    public Object handle(String path, JsonObject p, User user) {
        switch (path) {
            case "/api/coin/mainPageCoins":
                return user == null ? BackendServer.fail("no user") : BackendServer.ok(mainPageCoins(user));
            case "/api/coin/addMainPageCoin":
                return user == null ? BackendServer.fail("no user") : addMainPageCoin(user, p.get("coinUniq").getAsString());
            case "/api/step/userSteps":
                return user == null ? BackendServer.fail("no user") : BackendServer.ok(userSteps(user));
            case "/api/step/exchangeGolds":
                return user == null ? BackendServer.fail("no user") : exchangeGolds(user, p.has("steps") ? p.get("steps").getAsInt() : 0);
            default:
                return null;
        }
    }

    /** The user's unclaimed bubbles {coins, coinUniq, index}; a slot claimed long enough ago gets a new one. */
    private synchronized List<Map<String, Object>> mainPageCoins(User user) {
        Bubble[] slots = bubbles.computeIfAbsent(user.id, id -> new Bubble[3]);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null || slots[i].claimedAt > 0 && server.now() - slots[i].claimedAt >= BUBBLE_BACK_MILLIS) {
                slots[i] = new Bubble("b" + user.id + "-" + (++bubbleCount), 10 + random.nextInt(41));
            }
            if (slots[i].claimedAt == 0) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("coins", slots[i].coins);
                bean.put("coinUniq", slots[i].coinUniq);
                bean.put("index", i);
                list.add(bean);
            }
        }
        return list;
    }

    /** Credits the user's bubble once; an unknown or claimed one is refused. */
    private synchronized Map<String, Object> addMainPageCoin(User user, String coinUniq) {
        for (Bubble bubble : bubbles.getOrDefault(user.id, new Bubble[0])) {
            if (bubble != null && bubble.coinUniq.equals(coinUniq) && bubble.claimedAt == 0) {
                bubble.claimedAt = server.now();
                server.credit(user, bubble.coins, 0, "首页金币");
                return BackendServer.ok(null);
            }
        }
        return BackendServer.fail("金币已领取");
    }

    /** Today's steps and the coins that the steps not yet exchanged still make. */
    private synchronized Map<String, Object> userSteps(User user) {
        String today = server.today();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("step", user.stepsToday(today));
        data.put("canChangeGolds", (user.stepsToday(today) - user.exchangedSteps.getOrDefault(today, 0)) / STEPS_PER_COIN);
        return data;
    }

    /**
     * Takes the steps the app counts (an upload: the day's count is never lowered), turns today's
     * steps not yet exchanged into coins and records them as exchanged; data is the coins credited.
     */
    private synchronized Map<String, Object> exchangeGolds(User user, int steps) {
        String today = server.today();
        user.steps.merge(today, steps, Math::max);
        int coins = (user.stepsToday(today) - user.exchangedSteps.getOrDefault(today, 0)) / STEPS_PER_COIN;
        if (coins <= 0) {
            return BackendServer.fail("今日步数已兑换完，多走一些再来吧");
        }
        user.exchangedSteps.merge(today, coins * STEPS_PER_COIN, Integer::sum);
        server.credit(user, coins, 0, "步数兑换");
        return BackendServer.ok(coins);
    }
}
