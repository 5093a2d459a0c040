/*
 * Sends analytics events to Baidu Mobstat, one static method per feature. Each builds a string map
 * of its arguments, turning numbers into text with + "". It then calls StatService.onEvent with a
 * fixed event id, a label and a count of 1, using the context from ContextHolder.
 */
package unnamed;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {

    /**
     * 首页定时奖励上报
     */
    public static void reportTimedReward() {
        // The first three reporters catch any exception and hand it to LogUtil, so a failed report
        // never reaches the caller.
        try {
            Map<String, String> m = new HashMap<>();
            m.put("action", "1");
            StatService.onEvent(ContextHolder.getContext(), "1", "首页定时奖励", 1, m);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 首页金币上报
     */
    public static void reportPageCoins(String action, int coins) {
        try {
            Map<String, String> m = new HashMap<>();
            m.put("action", action);
            // The coin amount goes out as text, so 30 becomes "30".
            m.put("count", coins + "");
            StatService.onEvent(ContextHolder.getContext(),"2", "首页金币", 1, m);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Tab切换上报
     */
    public static void reportTabSwitch(int action, int position) {
        try {
            Map<String, String> m = new HashMap<>();
            m.put("action", action + "");
            m.put("index", position + "");
            StatService.onEvent(ContextHolder.getContext(),"3", "Tab", 1, m);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 签到上报
     */
    public static void reportSignIn(int type, int index, int state) {
        // From here on there is no try block, so an exception from StatService or ContextHolder
        // propagates to the caller.
        Map<String, String> m = new HashMap<>();
        m.put("type", type + "");
        m.put("index", index + "");
        m.put("state", state + "");
        StatService.onEvent(ContextHolder.getContext(),"4", "签到", 1, m);
    }

    /**
     * 步数兑换上报
     */
    public static void reportStepExchange(int action, int source) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action + "");
        m.put("source", source + "");
        StatService.onEvent(ContextHolder.getContext(),"5", "步数兑换", 1, m);
    }

    /**
     * 大转盘上报
     */
    public static void reportLuckyWheel(int action, int source, int box) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action + "");
        m.put("source", source + "");
        // The box argument is sent under the key boxOpen.
        m.put("boxOpen", box + "");
        StatService.onEvent(ContextHolder.getContext(),"6", "大转盘", 1, m);
    }

    /**
     * 任务上报
     */
    public static void reportTask(int action) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action + "");
        StatService.onEvent(ContextHolder.getContext(),"7", "任务", 1, m);
    }

    /**
     * 提现上报
     */
    public static void reportWithdraw(int action, int coins, int page) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action + "");
        // coins is sent as coinNum and page as source.
        m.put("coinNum", coins + "");
        m.put("source", page + "");
        StatService.onEvent(ContextHolder.getContext(),"8", "提现", 1, m);
    }

    /**
     * 邀请好友上报
     */
    public static void reportInviteFriend(int action, int page) {
        Map<String, String> m = new HashMap<>();
        m.put("action", action + "");
        m.put("source", page + "");
        StatService.onEvent(ContextHolder.getContext(),"9", "邀请好友", 1, m);
    }

    /**
     * 挑战赛上报
     */
    public static void reportChallenge(int puffGold) {
        Map<String, String> m = new HashMap<>();
        // puffGold is sent under the key action.
        m.put("action", puffGold + "");
        // The other reporters here use ids 1 to 9, and AdReporter uses 10.
        StatService.onEvent(ContextHolder.getContext(),"102", "挑战赛", 1, m);
    }
}
