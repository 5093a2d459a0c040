/*
 * Part of the backend replacement (see BackendServer): the earn tab's calls (idioms, red packet, step exchange tiers, invite code).
 */
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BackendServer.Credit;
import stubserver.BackendServer.User;

public class EarnEndpoints implements BackendServer.Endpoints {
    /** The step tiers of StepExchangeActivity (steps reached) and the coins it pays for each. */
    static final int[] TIER_STEPS = {1, 1000, 3000, 4000, 5000};
    static final int[] TIER_COINS = {10, 80, 100, 120, 130};
    /** What an accepted invite code pays the user (place 203) and the code's owner (place 204). */
    static final int INVITE_COINS = 100;

    private final BackendServer server;
    private final Random random = new Random();
    /** Pairs of idioms of stubs/backend/idioms.txt with one character in common: {first, second, answer}. */
    private final List<String[]> puzzles = new ArrayList<>();
    private final String idiomChars;
    /** Per user id: when the last red packet was drawn, and the last step exchange (place 13) recorded. */
    private final Map<Integer, Long> redPkgTimes = new ConcurrentHashMap<>();
    private final Map<Integer, Long> exchangeTimes = new ConcurrentHashMap<>();

    EarnEndpoints(BackendServer server) throws IOException {
        this.server = server;
        List<String> idioms = Files.readAllLines(Paths.get("stubs/backend/idioms.txt"), StandardCharsets.UTF_8);
        for (String first : idioms) {
            for (String second : idioms) {
                for (char c : first.toCharArray()) {
                    if (!first.equals(second) && once(first, c) && once(second, c)) {
                        puzzles.add(new String[]{first, second, String.valueOf(c)});
                    }
                }
            }
        }
        idiomChars = String.join("", idioms);
    }

    private static boolean once(String idiom, char c) {
        return idiom.indexOf(c) >= 0 && idiom.indexOf(c) == idiom.lastIndexOf(c);
    }

    @Override
    public Object handle(String path, JsonObject p, User user) {
        switch (path) {
            case "/api/words/getOneWrods":
                return ok(puzzle());
            case "/api/redPkg/click":
                return redPkg(user);
            case "/api/step/todayStepExchange":
                return stepExchange(user, p.get("steps").getAsInt());
            case "/api/user/inputInviteCode":
                return inputInviteCode(user, p.get("inviteCode").getAsString().trim());
            default:
                return null;
        }
    }

    /**
     * A crossword of two idioms that share one character, the answer; the eight choices are the
     * answer and seven characters of the other idioms, shuffled.
     */
    private Map<String, Object> puzzle() {
        int id = random.nextInt(puzzles.size());
        String[] puzzle = puzzles.get(id);
        List<Character> others = new ArrayList<>();
        for (char c : idiomChars.toCharArray()) {
            if (puzzle[0].indexOf(c) < 0 && puzzle[1].indexOf(c) < 0 && !others.contains(c)) {
                others.add(c);
            }
        }
        Collections.shuffle(others, random);
        List<Character> choices = new ArrayList<>(others.subList(0, 7));
        choices.add(puzzle[2].charAt(0));
        Collections.shuffle(choices, random);
        StringBuilder confuse = new StringBuilder();
        for (char c : choices) {
            confuse.append(c);
        }
        Map<String, Object> words = new LinkedHashMap<>();
        words.put("id", id);
        words.put("firstColume", puzzle[0]);
        words.put("secondColume", puzzle[1]);
        words.put("answer", puzzle[2]);
        words.put("confuse", confuse.toString());
        return words;
    }

    /** Pays 10 to 50 coins once per the config's redPkgTime minutes; inside them refuses, with the last draw's time. */
    private synchronized Map<String, Object> redPkg(User user) {
        long last = redPkgTimes.getOrDefault(user.id, 0L);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lastClickTime", last);
        data.put("coinNum", 0);
        if (server.now() - last < server.config.get("redPkgTime").getAsInt() * 60000L) {
            Map<String, Object> answer = fail("红包还在路上");
            answer.put("data", data);
            return answer;
        }
        int coins = 10 + random.nextInt(41);
        redPkgTimes.put(user.id, server.now());
        server.credit(user, coins, 0, "摇红包");
        data.put("lastClickTime", redPkgTimes.get(user.id));
        data.put("coinNum", coins);
        return ok(data);
    }

    /**
     * Today's tiers: a tier is taken (its coins in coins[i]) once that many of today's steps are
     * exchanged; enable when today's uploaded steps reach a tier not taken. A place-13 credit
     * (the screen's exchange) made since the last call records the steps sent as exchanged.
     */
    private synchronized Map<String, Object> stepExchange(User user, int steps) {
        String today = server.today();
        long since = exchangeTimes.getOrDefault(user.id, 0L);
        for (Credit credit : new ArrayList<>(user.history)) {
            if (credit.placeId == 13 && credit.time > since && credit.day().equals(today)) {
                user.exchangedSteps.merge(today, steps, Math::max);
                exchangeTimes.put(user.id, credit.time);
            }
        }
        int exchanged = user.exchangedSteps.getOrDefault(today, 0);
        int[] coins = new int[TIER_STEPS.length];
        boolean enable = false;
        for (int i = 0; i < TIER_STEPS.length; i++) {
            coins[i] = exchanged >= TIER_STEPS[i] ? TIER_COINS[i] : 0;
            enable |= coins[i] == 0 && user.stepsToday(today) >= TIER_STEPS[i];
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coins", coins);
        data.put("enable", enable);
        return ok(data);
    }

    /** Links the user to the code's owner, once; an empty, unknown or own code is refused. */
    private synchronized Map<String, Object> inputInviteCode(User user, String code) {
        if (code.isEmpty()) {
            return fail("请输入邀请码");
        }
        if (user.invitedBy != null) {
            return fail("已填写过邀请码");
        }
        if (code.equals(user.inviteCode)) {
            return fail("不能填写自己的邀请码");
        }
        for (User owner : server.users()) {
            if (owner.inviteCode.equals(code)) {
                user.invitedBy = owner;
                server.credit(user, INVITE_COINS, 203, null);
                server.credit(owner, INVITE_COINS, 204, null);
                return ok(INVITE_COINS);
            }
        }
        return fail("邀请码不存在");
    }
}
