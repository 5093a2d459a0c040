/*
 * Reads and writes the app's small persistent settings, all in the PrefsStore named sp_device, so
 * ContextHolder must hold a context before any method runs. There are two kinds of key: fixed keys
 * that keep a value until overwritten, and day-scoped keys built by prefixing today's yyyyMMdd
 * local date. A day-scoped value falls back to its default on the first read of each new day, with
 * no reset code. Counters follow a get-then-put pattern in which the caller supplies the starting
 * value, and timestamp setters store System.currentTimeMillis().
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSettings {

    /**
     * Formats in the device's default time zone, so the boundary for day-scoped keys is local
     * midnight; a key reads as the eight date digits followed by a name such as KEY_STEP_NUM.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Reads today's remaining count, or originValue if none is stored yet, and stores one less.
     * With originValue 5, the first call of the day stores 4 and the next stores 3; there is no
     * lower bound, so repeated calls go below zero.
     */
    public static void decrementWheelCount(int originValue) {
        int value = getWheelCount(originValue) - 1;
        PrefsStore.getInstance("sp_device")
                .putInt(dayFormat.format(new Date()) + KEY_WHEEL_COUNT_LESS, value);
    }

    /**
     * originValue is only the default; once today's key exists the stored value wins, even if a
     * later call passes a different originValue.
     */
    public static int getWheelCount(int originValue) {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_WHEEL_COUNT_LESS, originValue);
    }

    /**
     * Same read-decrement-write pattern as decrementWheelCount, on its own day-scoped key.
     */
    public static void decrementWatchVideoCount(int originValue) {
        int value = getWatchVideoCount(originValue) - 1;
        PrefsStore.getInstance("sp_device")
                .putInt(dayFormat.format(new Date()) + KEY_WATCH_VIDEO_LESS, value);
    }

    public static int getWatchVideoCount(int originValue) {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_WATCH_VIDEO_LESS, originValue);
    }

    /**
     * Returns null when nothing is stored; ApiClient sends this value as deviceToken.
     */
    public static String getDeviceToken() {
        return PrefsStore.getInstance("sp_device").getString(KEY_DEVICE_TOKEN, null);
    }

    public static long getLastClickBoxTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LAST_CLICK_BOX_TIME, 0);
    }

    /**
     * Stores wall-clock milliseconds; getLastClickBoxTime returns 0 when this has never run.
     */
    public static void setLastClickBoxTime() {
        PrefsStore.getInstance("sp_device").putLong(KEY_LAST_CLICK_BOX_TIME,
                System.currentTimeMillis());
    }

    public static long getLastWatchTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LAST_WATCH_TIME, 0);
    }

    public static void setLastWatchTime() {
        PrefsStore.getInstance("sp_device").putLong(KEY_LAST_WATCH_TIME,
                System.currentTimeMillis());
    }

    public static long getLastAppleTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LAST_APPLE_TIME, 0);
    }

    /**
     * Overwrites today's step count; earlier days keep their values under their own dated keys.
     */
    public static void setStepNum(int num) {
        PrefsStore.getInstance("sp_device").putInt(dayFormat.format(new Date())
                + KEY_STEP_NUM, num);
    }

    /**
     * Returns 0 on the first read of a new day until setStepNum runs.
     */
    public static int getStepNum() {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_STEP_NUM, 0);
    }

    public static long getLastAwardTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LAST_AWARD_TIME, 0);
    }

    public static void setLastAwardTime() {
        PrefsStore.getInstance("sp_device").putLong(KEY_LAST_AWARD_TIME,
                System.currentTimeMillis());
    }

    public static String getAdvancePhone() {
        return PrefsStore.getInstance("sp_device").getString(KEY_ADVANCE_PHONE, "");
    }

    public static void setAdvancePhone(String phone) {
        PrefsStore.getInstance("sp_device").putString(KEY_ADVANCE_PHONE, phone);
    }

    public static String getAdvanceName() {
        return PrefsStore.getInstance("sp_device").getString(KEY_ADVANCE_NAME, "");
    }

    public static void setAdvanceName(String name) {
        PrefsStore.getInstance("sp_device").putString(KEY_ADVANCE_NAME, name);
    }

    public static long getLastRedPkgTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LAST_RED_PKG_TIME, 0);
    }

    /**
     * Unlike the other time setters, the caller chooses the timestamp.
     */
    public static void setLastRedPkgTime(long time) {
        PrefsStore.getInstance("sp_device").putLong(KEY_LAST_RED_PKG_TIME, time);
    }

    /**
     * A one-way flag: nothing here sets it back to false.
     */
    public static void setHasShownAutoDialog() {
        PrefsStore.getInstance("sp_device").putBoolean(KEY_HAS_SHOW_AUTO_DIALOG, true);
    }

    public static boolean hasShownAutoDialog() {
        return PrefsStore.getInstance("sp_device").getBoolean(KEY_HAS_SHOW_AUTO_DIALOG, false);
    }

    public static void setSplashTime() {
        PrefsStore.getInstance("sp_device").putLong(KEY_LASH_SPLASH, System.currentTimeMillis());
    }

    public static long getSplashTime() {
        return PrefsStore.getInstance("sp_device").getLong(KEY_LASH_SPLASH, 0);
    }

    public static boolean hasNewUserGolds() {
        return PrefsStore.getInstance("sp_device").getBoolean(KEY_HAVE_NEW_USER_GOLDS, false);
    }

    public static void markNewUserGoldsReceived() {
        PrefsStore.getInstance("sp_device").putBoolean(KEY_HAVE_NEW_USER_GOLDS, true);
    }

    /**
     * The key is prefixed with adId, so each ad keeps its own last-load time; 0 means that ad was
     * never loaded.
     */
    public static long getLastLoadVideoAdTime(String adId) {
        return PrefsStore.getInstance("sp_device").getLong(adId + KEY_LAST_LOAD_VIDEO_AD_TIME, 0);
    }

    public static void setLastLoadVideoAdTime(String adId) {
        PrefsStore.getInstance("sp_device").putLong(
                adId + KEY_LAST_LOAD_VIDEO_AD_TIME, System.currentTimeMillis());
    }

    public static void markStepGame3000Added() {
        PrefsStore.getInstance("sp_device").putBoolean(KEY_STEP_GAME_3000_ADDED, true);
    }

    /**
     * Defaults to 8000 until setStepPlan stores a value.
     */
    public static int getStepPlan() {
        return PrefsStore.getInstance("sp_device").getInt(KEY_STEP_PLAN, 8000);
    }

    public static void setStepPlan(int stepPlan) {
        PrefsStore.getInstance("sp_device").putInt(KEY_STEP_PLAN, stepPlan);
    }

    public static boolean hasMatchedAward() {
        return PrefsStore.getInstance("sp_device").getBoolean(KEY_MATCHED_AWARD, false);
    }

    public static void setMatchedAward() {
        PrefsStore.getInstance("sp_device").putBoolean(KEY_MATCHED_AWARD, true);
    }

    /**
     * Writes false under today's key only, so auto-sign is on again the next day, when its dated
     * key is absent and the default true applies.
     */
    public static void disableAutoSign() {
        PrefsStore.getInstance("sp_device").putBoolean(dayFormat.format(new Date())
                + KEY_AUTO_SIGN, false);
    }

    public static boolean isAutoSignEnabled() {
        return PrefsStore.getInstance("sp_device").getBoolean(dayFormat.format(new Date())
                + KEY_AUTO_SIGN, true);
    }

    /**
     * Writes only when no first day is stored, so the earliest recorded day is kept for good.
     */
    public static void recordFirstDay() {
        String day = PrefsStore.getInstance("sp_device").getString(KEY_FIRST_DAY, null);
        if (day == null) {
            PrefsStore.getInstance("sp_device").putString(KEY_FIRST_DAY, dayFormat.format(new Date()));
        }
    }

    /**
     * True only while today's date equals the stored one; before recordFirstDay has run, the
     * default empty string never matches, so it returns false.
     */
    public static boolean isFirstDay() {
        String firstDayString = PrefsStore.getInstance("sp_device").getString(KEY_FIRST_DAY, "");
        String day = dayFormat.format(new Date());
        if (day.equals(firstDayString)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getLessWords(int origin) {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_LESS_WORDS, origin);
    }

    /**
     * Same read-decrement-write as decrementWheelCount on the KEY_LESS_WORDS day key; origin
     * applies only until today's value exists.
     */
    public static void decrementLessWords(int origin) {
        int techValue = PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_LESS_WORDS, origin);
        PrefsStore.getInstance("sp_device").putInt(dayFormat.format(new Date())
                + KEY_LESS_WORDS, techValue - 1);
    }

    public static int getLuckGoldsCount(int count) {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_LUCK_GOLDS_COUNT, count);
    }

    /**
     * Starts from 0, so the first call of a day stores 1.
     */
    public static void incrementLuckGoldsCount() {
        int count = getLuckGoldsCount(0);
        PrefsStore.getInstance("sp_device").putInt(dayFormat.format(new Date())
                + KEY_LUCK_GOLDS_COUNT, count + 1);
    }

    /**
     * Uses the same dated key as getLuckGoldsCount, so both getter and increment pairs read and
     * bump one shared counter.
     */
    public static int getLuckGoldsCountForDay(int count) {
        return PrefsStore.getInstance("sp_device").getInt(dayFormat.format(new Date())
                + KEY_LUCK_GOLDS_COUNT, count);
    }

    public static void incrementLuckGoldsCountForDay() {
        int count = getLuckGoldsCountForDay(0);
        PrefsStore.getInstance("sp_device").putInt(dayFormat.format(new Date())
                + KEY_LUCK_GOLDS_COUNT, count + 1);
    }

    /**
     * A fixed key, so once enableDouble is called the flag persists across days.
     */
    public static boolean canDouble() {
        return PrefsStore.getInstance("sp_device").getBoolean("can_double", false);
    }

    public static void enableDouble() {
        PrefsStore.getInstance("sp_device").putBoolean("can_double", true);
    }

    /**
     * Key names are stored as-is or as suffixes: date-prefixed for per-day values and
     * adId-prefixed for KEY_LAST_LOAD_VIDEO_AD_TIME. Renaming one orphans every value already
     * saved under it.
     */
    private static final String KEY_WHEEL_COUNT_LESS = "KEY_WHEEL_COUNT_LESS";
    private static final String KEY_WATCH_VIDEO_LESS = "KEY_WATCH_VIDEO_LESS";
    private static final String KEY_LAST_CLICK_BOX_TIME = "KEY_LAST_CLICK_BOX_TIME";
    private static final String KEY_LAST_WATCH_TIME = "KEY_LAST_WATCH_TIME";
    private static final String KEY_STEP_NUM = "KEY_STEP_NUM";
    private static final String KEY_LAST_AWARD_TIME = "KEY_LAST_AWARD_TIME";
    private static final String KEY_ADVANCE_PHONE = "KEY_ADVANCE_PHONE";
    private static final String KEY_ADVANCE_NAME = "KEY_ADVANCE_NAME";
    private static final String KEY_LAST_RED_PKG_TIME = "KEY_LAST_RED_PKG_TIME";
    private static final String KEY_HAS_SHOW_AUTO_DIALOG = "KEY_HAS_SHOW_AUTO_DIALOG";
    private static final String KEY_LASH_SPLASH = "KEY_LASH_SPLASH";
    private static final String KEY_HAVE_NEW_USER_GOLDS = "KEY_HAVE_NEW_USER_GOLDS";
    private static final String KEY_LAST_LOAD_VIDEO_AD_TIME = "KEY_LAST_LOAD_VIDEO_AD_TIME";
    private static final String KEY_STEP_GAME_3000_ADDED = "KEY_STEP_GAME_3000_ADDED";
    private static final String KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN";
    private static final String KEY_STEP_PLAN = "KEY_STEP_PLAN";
    private static final String KEY_MATCHED_AWARD = "KEY_MATCHED_AWARD";
    private static final String KEY_LAST_APPLE_TIME = "KEY_LAST_APPLE_TIME";
    private static final String KEY_AUTO_SIGN = "KEY_AUTO_SIGN";
    private static final String KEY_FIRST_DAY = "KEY_FIRST_DAY";

    private static final String KEY_LESS_WORDS = "KEY_LESS_WORDS";

    private static final String KEY_LUCK_GOLDS_COUNT = "KEY_LUCK_GOLDS_COUNT";

    public static void noOp(){}
}
