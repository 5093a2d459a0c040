/*
 * Part of the backend replacement (see BackendServer): the challenge tab's and the sports' calls (step matches, sports).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.User;

public class GameEndpoints implements BackendServer.Endpoints {
    /**
     * The steps each matchType's round asks for (0: 3000, 1: 8000), and what a player adds to its
     * pool: the 3000 round's by its video, the 8000 round's from the player's coins.
     */
    static final int[] MATCH_STEPS = {3000, 8000};
    static final int[] MATCH_STAKE = {200, 1000};
    /** The day's sports: name, sportType (the app's icon), minutes, calories, coins. */
    static final Object[][] SPORTS = {
            {"瑜伽", 1, 20, 90, 30}, {"篮球", 2, 30, 240, 50}, {"跳舞", 3, 20, 150, 30},
            {"拉伸", 4, 10, 40, 20}, {"遛狗", 5, 30, 100, 40}, {"跑步", 6, 20, 200, 40}};
    /** How much one speed-up takes off the running sport. */
    static final long SPEED_UP_MILLIS = 5 * 60000L;

    /** One round: the day it is joined (its matchTime; it is walked the day after), and its players' states. */
    public static class Match {
        public final int id;
        final String day;
        final int type;
        /** user id: 1 joined, 2 award claimed, 3 loss acknowledged */
        public final Map<Integer, Integer> players = new LinkedHashMap<>();

        Match(int id, String day, int type) {
            this.id = id;
            this.day = day;
            this.type = type;
        }
    }

    /** One of a user's sports of a day: state 0 not started, 1 running until end, 2 done, 3 claimed. */
    public static class Sport {
        public final int id;
        final Object[] kind;
        public int state;
        public long end;

        Sport(int id, Object[] kind) {
            this.id = id;
            this.kind = kind;
        }
    }

    private final BackendServer server;
    private final List<Match> matches = new ArrayList<>();
    private final Map<String, List<Sport>> sports = new HashMap<>();
    private final Set<Integer> awarded = new HashSet<>();
    private int sportCount;

    GameEndpoints(BackendServer server) {
        this.server = server;
    }

    @Override
    public synchronized Object handle(String path, JsonObject p, User user) {
        switch (path) {
            case "/api/match/userMatchs":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("todayMatchs", userMatches(user, 0));
                data.put("yesterdayMatchs", userMatches(user, -1));
                data.put("beforeYesterdayMatchs", userMatches(user, -2));
                return BackendServer.ok(data);
            case "/api/match/matchAction":
                return matchAction(user, p.get("matchId").getAsInt(), p.get("action").getAsInt());
            case "/api/match/register":
                return awarded.contains(user.id) ? BackendServer.ok(null)
                        : BackendServer.fail(joinedAny(user) ? "未领取" : "未报名");
            case "/api/match/claimReward":
                if (awarded.contains(user.id) || !joinedAny(user)) {
                    return BackendServer.fail("不能领取");
                }
                awarded.add(user.id);
                server.credit(user, p.get("golds").getAsInt(), 0, "挑战赛奖励");
                return BackendServer.ok(null);
            case "/api/sport/userSports":
                return BackendServer.ok(userSports(user));
            case "/api/sport/updateUserSportsState":
                return updateSport(user, p.get("sportsId").getAsInt(), p.get("state").getAsInt());
            case "/api/sport/addSpeed":
                Sport sport = sport(user, p.get("sportsId").getAsInt());
                if (sport == null || sport.state != 1) {
                    return BackendServer.fail("当前无运动");
                }
                sport.end -= SPEED_UP_MILLIS;
                return BackendServer.ok(null);
            default:
                return null;
        }
    }

    /** The round of a day and type, made on first ask. */
    public synchronized Match match(String day, int type) {
        for (Match match : matches) {
            if (match.day.equals(day) && match.type == type) {
                return match;
            }
        }
        Match match = new Match(matches.size() + 1, day, type);
        matches.add(match);
        return match;
    }

    /** Whether the user reached the round's steps on the day it is walked (the day after it is joined). */
    boolean won(Match match, int userId) {
        return server.user(userId).stepsToday(nextDay(match.day)) >= MATCH_STEPS[match.type];
    }

    /** A winner's part of the pool: the pool split evenly among the round's winners. */
    private int share(Match match, int userId) {
        int winners = 0;
        for (int id : match.players.keySet()) {
            winners += won(match, id) ? 1 : 0;
        }
        return match.players.containsKey(userId) && won(match, userId)
                ? MATCH_STAKE[match.type] * match.players.size() / winners : 0;
    }

    private String nextDay(String day) {
        return server.day((int) BackendServer.daysBetween(server.today(), day) + 1);
    }

    private List<Map<String, Object>> userMatches(User user, int days) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type = 0; type < MATCH_STEPS.length; type++) {
            Match match = match(server.day(days), type);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("matchId", match.id);
            bean.put("matchType", type);
            bean.put("state", match.players.getOrDefault(user.id, 0));
            bean.put("stepSuccess", match.players.containsKey(user.id) && won(match, user.id));
            bean.put("userGolds", share(match, user.id));
            bean.put("golds", MATCH_STAKE[type] * match.players.size());
            bean.put("users", match.players.size());
            bean.put("matchTime", match.day);
            list.add(bean);
        }
        return list;
    }

    /**
     * 1 joins today's round (the 8000 one for 1000 coins); 2 claims a won round's share and 3
     * acknowledges a lost one, each once, after the day it was walked.
     */
    private Map<String, Object> matchAction(User user, int matchId, int action) {
        Match match = matchId > 0 && matchId <= matches.size() ? matches.get(matchId - 1) : null;
        if (match == null) {
            return BackendServer.fail("没有这期比赛");
        }
        Integer state = match.players.get(user.id);
        if (action == 1) {
            if (!match.day.equals(server.today())) {
                return BackendServer.fail("报名已截止");
            }
            if (state != null) {
                return BackendServer.fail("已报名");
            }
            if (match.type == 1) {
                if (user.coins < MATCH_STAKE[1]) {
                    return BackendServer.fail("金币不足");
                }
                server.credit(user, -MATCH_STAKE[1], 0, "8000步挑战赛契约金");
            }
            match.players.put(user.id, 1);
            return BackendServer.ok(null);
        }
        if (state == null || state != 1 || BackendServer.daysBetween(match.day, server.today()) < 2
                || won(match, user.id) != (action == 2)) {
            return BackendServer.fail(action == 2 ? "不能领奖" : "操作失败");
        }
        if (action == 2) {
            server.credit(user, share(match, user.id), 0, MATCH_STEPS[match.type] + "步挑战赛奖励");
        }
        match.players.put(user.id, action);
        return BackendServer.ok(null);
    }

    private boolean joinedAny(User user) {
        for (Match match : matches) {
            if (match.players.containsKey(user.id)) {
                return true;
            }
        }
        return false;
    }

    /** The user's sports of today, made on first ask; a running sport whose time is up is done. */
    public synchronized List<Sport> sports(User user) {
        List<Sport> list = sports.get(user.id + "/" + server.today());
        if (list == null) {
            list = new ArrayList<>();
            for (Object[] kind : SPORTS) {
                list.add(new Sport(++sportCount, kind));
            }
            sports.put(user.id + "/" + server.today(), list);
        }
        for (Sport sport : list) {
            if (sport.state == 1 && sport.end <= server.now()) {
                sport.state = 2;
            }
        }
        return list;
    }

    private Sport sport(User user, int id) {
        for (Sport sport : sports(user)) {
            if (sport.id == id) {
                return sport;
            }
        }
        return null;
    }

    private Map<String, Object> userSports(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        data.put("sportType", 0);
        for (Sport sport : sports(user)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", sport.id);
            row.put("sportName", sport.kind[0]);
            row.put("sportType", sport.kind[1]);
            row.put("state", sport.state);
            row.put("time", (Integer) sport.kind[2] * 60);
            row.put("cal", sport.kind[3]);
            row.put("golds", sport.kind[4]);
            rows.add(row);
            if (sport.state == 1) {
                data.put("golds", sport.kind[4]);
                data.put("sportName", sport.kind[0]);
                data.put("sportType", sport.kind[1]);
                data.put("userSportId", sport.id);
                data.put("lessTime", (int) ((sport.end - server.now() + 999) / 1000));
            }
        }
        data.put("todaySports", rows);
        return data;
    }

    /** 1 starts a sport not yet started while none runs; 3 claims a done one. */
    private Map<String, Object> updateSport(User user, int id, int state) {
        Sport sport = sport(user, id);
        boolean running = false;
        for (Sport other : sports(user)) {
            running |= other.state == 1;
        }
        if (sport == null || !(state == 1 && sport.state == 0 && !running || state == 3 && sport.state == 2)) {
            return BackendServer.fail("更改状态失败");
        }
        sport.state = state;
        if (state == 1) {
            sport.end = server.now() + (Integer) sport.kind[2] * 60000L;
        }
        return BackendServer.ok(null);
    }
}
