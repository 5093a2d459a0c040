/*
 * Keeps one eight-cup drinking plan per calendar day in CacheStore as Gson JSON, and seeds a
 * built-in default the first time a day is loaded. loadPlan reads the day's plan, recomputes each
 * cup's state and current-window flag from the time elapsed since the start of today, and saves it
 * back. markDrunk and getSummary both begin with loadPlan, so states are refreshed before every
 * use. State 1 is the drunk state that markDrunk sets and getSummary counts.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennomex.step.bean.WaterInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaterDataManager {

    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    /**
     * Formats today as yyyyMMdd for the cache key suffix, so each new day reads a different key
     * and gets a fresh default plan.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    Context context;

    private WaterDataManager() {
    }

    /**
     * Returns the one shared instance and replaces its Context on every call, so later CacheStore
     * calls use the most recent caller's Context.
     */
    public static WaterDataManager getInstance(Context context) {
        final WaterDataManager manager = WaterDataManager.SingletonHolder.INSTANCE;
        manager.setContext(context);
        return manager;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 持久化
     */
    public void markDrunk(int index) {
        // Loading through loadPlan refreshes states first; only a cup now in state 2, its open
        // window, becomes drunk (1), while an out-of-range index or any other state leaves the
        // list unchanged.
        List<WaterInfo> waterInfoList = loadPlan();
        if (waterInfoList != null && waterInfoList.size() > index) {
            if (waterInfoList.get(index).getState() == 2) {
                waterInfoList.get(index).setState(1);
            }
        }
        savePlan(waterInfoList);
    }

    private void savePlan(List<WaterInfo> waterInfoList) {
        //啥数据都木得 没必要存 因为不是 8 杯
        if (waterInfoList == null || waterInfoList.size() != 8) {
            return;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(waterInfoList);
        CacheStore.getInstance(context)
                .putString("KEY_WATER_PLAN" + dayFormat.format(new Date()), jsonStr);
    }

    /**
     * 每天一份计划 按日期存取 并根据当前时间刷新状态
     */
    public List<WaterInfo> loadPlan() {
        // Starts empty, so a failure before parsing returns an empty list rather than null.
        List<WaterInfo> waterInfoList = new ArrayList<>();
        try {

            String jsonStr = CacheStore.getInstance(context)
                    .getString("KEY_WATER_PLAN" + dayFormat.format(new Date()));

            // No entry for today seeds the default plan; start and end are milliseconds after the
            // day start, e.g. 28800000 is 8 hours, matching 08:00.
            if (StringUtils.isEmpty(jsonStr)) {
                //当天第一次加载时
                jsonStr = "[\n" +
                        "{\n" +
                        "\"timeStr\":\"08:00-08:45\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":28800000,\n" +
                        "\"end\":31500000,\n" +
                        "\"text\":\"清理肠胃。经过一晚上的消耗，起床时身体正处于缺水状态，这时也是肾脏解毒的时间段，喝杯水有利于清理肠胃、排除身体毒素，促进身体恢复正常的新陈代谢。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"09:00-11:15\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":32400000,\n" +
                        "\"end\":40500000,\n" +
                        "\"text\":\"提高活力。刚开始一天的工作，喝一杯水有利于让人充满活力，提高工作效率。同时这时是肠胃排毒的时间段，可以帮助排除体内毒素。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"11:30-13:15\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":41400000,\n" +
                        "\"end\":47700000,\n" +
                        "\"text\":\"增加饱腹。经过一上午的工作，在午餐之前可以喝一杯水，增加饱腹感，避免吃中餐时进食太多，同时这时也是心脏排毒的时间段，可以帮助排除体内毒素。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"13:30-14:45\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":48600000,\n" +
                        "\"end\":53100000,\n" +
                        "\"text\":\"促进消化。午餐很重要，但是也要适量的吃到八分饱，如果吃的太饱会给肠胃造成负担，所以要记得在饭后20分钟喝杯水，促进消化。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"15:00-17:15\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":54000000,\n" +
                        "\"end\":62100000,\n" +
                        "\"text\":\"振奋精神。下午茶时间记得喝杯咖啡或者喝杯温水，振奋精神哦，这时也是小肠排毒的时间段，刚好补充第五杯水，帮你排除体内毒素。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"17:30-18:45\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":63000000,\n" +
                        "\"end\":67500000,\n" +
                        "\"text\":\"减轻疲劳饥饿。一天的工作结束了，身体比较疲惫劳累，下班之前记得喝杯温开水，缓解因为工作带来的疲劳哦。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"19:00-20:15\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":68400000,\n" +
                        "\"end\":72900000,\n" +
                        "\"text\":\"促进血液循环和排毒。这时正是身体新陈代谢最旺盛的时间段，可以通过补充水分来促进血液循环和身体排毒。\"\n" +
                        "},\n" +
                        "{\n" +
                        "\"timeStr\":\"20:30-21:15\",\n" +
                        "\"state\":0,\n" +
                        "\"start\":73800000,\n" +
                        "\"end\":76500000,\n" +
                        "\"text\":\"调节血液浓度。睡前两个时间之内喝杯水，可以调节血液浓度，防止血液粘稠，补充睡眠时因出汗而失去的水分，另外，建议大家睡前几分钟内不要喝水，避免第二天水肿。\"\n" +
                        "}\n\n" +
                        "]\n\n";

                CacheStore.getInstance(context)
                        .putString("KEY_WATER_PLAN" + dayFormat.format(new Date()), jsonStr);
            }

            //解析计划
            Gson gson = new Gson();
            waterInfoList = gson.fromJson(jsonStr, new TypeToken<List<WaterInfo>>() {
            }.getType());

            long start = TimeUtils.getDayStartMillis();

            // Milliseconds elapsed today. At 10:00 this is 36000000: cup 1 (end 31500000) becomes
            // 0, cup 2 (32400000 to 40500000) becomes 2 and is flagged now, and cups 3 to 8 become
            // 3.
            long nowTime = System.currentTimeMillis() - start;
            if (waterInfoList != null && waterInfoList.size() > 0) {
                for (int i = 0; i < waterInfoList.size(); i++) {
                    Log.i("WaterDataManager", "第: " + (i + 1) + "杯");
                    // A drunk cup (1) keeps its state once its window is open or past, but a cup
                    // whose start is still ahead is set to 3 even if drunk; a time exactly equal
                    // to a start or end matches no branch and keeps the stored state.
                    if (waterInfoList.get(i).getEnd() < nowTime
                            && waterInfoList.get(i).getState() != 1) {
                        Log.i("WaterDataManager", "结束时间小于当前时间 如果不是结束 则设置为 叉: ");
                        waterInfoList.get(i).setState(0);
                    } else if (waterInfoList.get(i).getStart() < nowTime
                            && waterInfoList.get(i).getEnd() > nowTime
                            && waterInfoList.get(i).getState() != 1) {
                        Log.i("WaterDataManager", "结束时间大于当前时间 且 开始时间小于当前时间 如果不是结束 则设置为水杯: ");
                        waterInfoList.get(i).setState(2);
                    } else if (waterInfoList.get(i).getStart() > nowTime) {
                        Log.i("WaterDataManager", "开始时间大于当前时间 统一设置为 锁");
                        waterInfoList.get(i).setState(3);
                    }

                    //当前时间段
                    waterInfoList.get(i).setNow(waterInfoList.get(i).getStart() < nowTime && waterInfoList.get(i).getEnd() > nowTime);
                }
            }

            // Writes the refreshed states back so the stored plan matches what callers receive.
            savePlan(waterInfoList);
        } catch (Exception e) {
            // Read and parse failures are only logged; the list assigned by then is returned.
            LogUtil.e(e);
        }
        return waterInfoList;
    }

    public WaterInfoWrapper getSummary() {
        List<WaterInfo> waterInfoList = loadPlan();
        WaterInfoWrapper waterInfoWapper = new WaterInfoWrapper();

        // getCurrentIndex gives 0 for an empty list, and the size check then leaves the wrapper's
        // cup null.
        int currentIndex = getCurrentIndex(waterInfoList);

        if (waterInfoList != null && waterInfoList.size() > currentIndex) {
            waterInfoWapper.setWaterInfo(waterInfoList.get(currentIndex));
        }

        // Counts cups in state 1; lessSignCount is the rest, e.g. 3 drunk of 8 gives 5.
        int currentSignCount = 0;
        for (int i = 0; i < waterInfoList.size(); i++) {
            if (waterInfoList.get(i).getState() == 1) {
                currentSignCount += 1;
            }
        }

        waterInfoWapper.setCurrentSignCount(currentSignCount);
        waterInfoWapper.setLessSignCount(waterInfoList.size() - currentSignCount);
        return waterInfoWapper;
    }

    /**
     * The first cup whose window has not ended yet (open now or still to come), else the last.
     */
    private int getCurrentIndex(List<WaterInfo> waterInfoList) {
        // A cup whose window has not opened can be chosen: at 08:50 cup 1 has ended, so cup 2 (end
        // 40500000) is returned; after 21:15 every end has passed, giving index 7.
        long nowTime = System.currentTimeMillis() - TimeUtils.getDayStartMillis();
        for (int i = 0; i < waterInfoList.size(); i++) {
            if (waterInfoList.get(i).getEnd() > nowTime) {
                return i;
            }
        }
        return Math.max(waterInfoList.size() - 1, 0);
    }

    /**
     * The JVM creates INSTANCE when this holder is first used, on the first getInstance call.
     */
    static final class SingletonHolder {
        private static final WaterDataManager INSTANCE = new WaterDataManager();
    }
}
