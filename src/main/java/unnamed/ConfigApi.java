/*
 * Downloads the app's remote configuration, copies it into a key-value store named SP_CONFIG, and
 * serves typed reads from that store. fetchConfig posts the inherited params and parses the reply
 * into ConfigResponse. On a true ret flag it hands the data to saveConfig, which parses the
 * embedded config as JSON and writes each field under its own JSON key name. getBoolean, getInt
 * and getString read those same keys back, so a value appears there only after a successful save;
 * until then, the caller's default is what gets passed to the store.
 */
package unnamed;

import android.util.Log;

import com.seldato.base.bean.AppConfig;
import com.seldato.base.bean.ConfigResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApi extends BaseApi {


    /**
     * Fire-and-forget: it takes no callback, so callers cannot tell when or whether new values
     * were stored, and on any failure the previously saved values stay as they were.
     */
    public void fetchConfig() {
        String url = "/api/cfg/config3";
        // ConfigApi puts no keys of its own, so the request body is whatever the inherited params
        // map already holds.
        ApiClient.getInstance().post(url, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ConfigResponse configResponse = gson.fromJson(response, ConfigResponse.class);
                // A null parse or a false ret flag is dropped silently, with nothing saved.
                if (configResponse != null && configResponse.isRet()) {
                    saveConfig(configResponse.getData());


                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Network errors are only logged, and the code and message are left out of the log
                // line.
                Log.i("ConfigModule", "onError: ");


            }
        });
    }

    /**
     * config.getConfig() is fed to the JSONObject constructor, so a malformed value throws
     * JSONException before anything is written. The method is public, so an AppConfig obtained
     * elsewhere can be cached the same way.
     */
    public void saveConfig(AppConfig config) {
        // A missing AppConfig or a missing config payload returns without touching the store.
        if (config == null || config.getConfig() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(config.getConfig());


            // Writes run in order, and each getX throws JSONException when its key is missing or
            // has an incompatible type. One bad field therefore stops every later write while
            // earlier fields keep their new values. For example, a reply lacking maxVideo stores
            // the eight flags above it but leaves maxVideo and everything below with their old
            // values.
            PrefsStore.getInstance("SP_CONFIG").putBoolean("ad", jsonObject.getBoolean("ad"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskAddInvate", jsonObject.getBoolean("taskAddInvate"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskAdvance", jsonObject.getBoolean("taskAdvance"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskInvateFriend", jsonObject.getBoolean("taskInvateFriend"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskWatchVideo", jsonObject.getBoolean("taskWatchVideo"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskWhell", jsonObject.getBoolean("taskWhell"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskNews", jsonObject.getBoolean("taskNews"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taskGame", jsonObject.getBoolean("taskGame"));
            // org.json's getInt coerces numbers and numeric strings, so a value of 3.7 is stored
            // as 3.
            PrefsStore.getInstance("SP_CONFIG").putInt("maxVideo", jsonObject.getInt("maxVideo"));
            PrefsStore.getInstance("SP_CONFIG").putInt("maxWhell", jsonObject.getInt("maxWhell"));


            // getBoolean accepts a JSON boolean or the strings true and false; any other value,
            // such as 1, throws and ends the writes at this line.
            PrefsStore.getInstance("SP_CONFIG").putBoolean("taowawa", jsonObject.getBoolean("taowawa"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("shangshangqian", jsonObject.getBoolean("shangshangqian"));
            // getString turns non-string values such as numbers into their text, so a number here
            // is stored as a string rather than throwing.
            PrefsStore.getInstance("SP_CONFIG").putString("taowawaUrl", jsonObject.getString("taowawaUrl"));
            PrefsStore.getInstance("SP_CONFIG").putString("shangshangqianUrl", jsonObject.getString("shangshangqianUrl"));


            PrefsStore.getInstance("SP_CONFIG").putInt("apple", jsonObject.getInt("apple"));
            PrefsStore.getInstance("SP_CONFIG").putInt("waterSign", jsonObject.getInt("waterSign"));
            PrefsStore.getInstance("SP_CONFIG").putInt("watchVideo", jsonObject.getInt("watchVideo"));
            PrefsStore.getInstance("SP_CONFIG").putInt("timeGolds", jsonObject.getInt("timeGolds"));
            PrefsStore.getInstance("SP_CONFIG").putInt("wheelSurfBase", jsonObject.getInt("wheelSurfBase"));
            PrefsStore.getInstance("SP_CONFIG").putInt("goldsRefTime", jsonObject.getInt("goldsRefTime"));
            PrefsStore.getInstance("SP_CONFIG").putInt("luckGoldsRange", jsonObject.getInt("luckGoldsRange"));
            PrefsStore.getInstance("SP_CONFIG").putString("adLuck", jsonObject.getString("adLuck"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("adLuckType", jsonObject.getBoolean("adLuckType"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("adGoldsType", jsonObject.getBoolean("adGoldsType"));
            PrefsStore.getInstance("SP_CONFIG").putString("adGolds", jsonObject.getString("adGolds"));

            PrefsStore.getInstance("SP_CONFIG").putBoolean("adNativeWatchCardType", jsonObject.getBoolean("adNativeWatchCardType"));
            PrefsStore.getInstance("SP_CONFIG").putString("adNativeWatchCard", jsonObject.getString("adNativeWatchCard"));

            PrefsStore.getInstance("SP_CONFIG").putBoolean("adNativeWheelCardType", jsonObject.getBoolean("adNativeWheelCardType"));
            PrefsStore.getInstance("SP_CONFIG").putString("adNativeWheelCard", jsonObject.getString("adNativeWheelCard"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("wheel_video_ad_enable", jsonObject.getBoolean("wheel_video_ad_enable"));

            PrefsStore.getInstance("SP_CONFIG").putInt("redPkgTime", jsonObject.getInt("redPkgTime"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("redPkgEnable", jsonObject.getBoolean("redPkgEnable"));

            PrefsStore.getInstance("SP_CONFIG").putInt("splash_reshow_time", jsonObject.getInt("splash_reshow_time"));

            PrefsStore.getInstance("SP_CONFIG").putInt("tuia_task_golds", jsonObject.getInt("tuia_task_golds"));


            PrefsStore.getInstance("SP_CONFIG").putString("taTitle", jsonObject.getString("taTitle"));
            PrefsStore.getInstance("SP_CONFIG").putString("taSubTitle", jsonObject.getString("taSubTitle"));

            PrefsStore.getInstance("SP_CONFIG").putString("taowawaTitle", jsonObject.getString("taowawaTitle"));
            PrefsStore.getInstance("SP_CONFIG").putString("taowawaBtn", jsonObject.getString("taowawaBtn"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("tuiaEgg", jsonObject.getBoolean("tuiaEgg"));

            PrefsStore.getInstance("SP_CONFIG").putInt("mainCoinDoubleRange", jsonObject.getInt("mainCoinDoubleRange"));

            PrefsStore.getInstance("SP_CONFIG").putBoolean("task_golds_enable", jsonObject.getBoolean("task_golds_enable"));
            PrefsStore.getInstance("SP_CONFIG").putInt("newUserGolds", jsonObject.getInt("newUserGolds"));
            PrefsStore.getInstance("SP_CONFIG").putInt("stepGameReward", jsonObject.getInt("stepGameReward"));
            PrefsStore.getInstance("SP_CONFIG").putInt("watchVideoTime", jsonObject.getInt("watchVideoTime"));
            PrefsStore.getInstance("SP_CONFIG").putInt("wheelNextTime", jsonObject.getInt("wheelNextTime"));

            PrefsStore.getInstance("SP_CONFIG").putBoolean("zhbEnable", jsonObject.getBoolean("zhbEnable"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("homeZhbEnable", jsonObject.getBoolean("homeZhbEnable"));

            PrefsStore.getInstance("SP_CONFIG").putInt("afterDoubleInsertRange", jsonObject.getInt("afterDoubleInsertRange"));

            PrefsStore.getInstance("SP_CONFIG").putInt("wordsGolds", jsonObject.getInt("wordsGolds"));
            PrefsStore.getInstance("SP_CONFIG").putInt("maxWords", jsonObject.getInt("maxWords"));
            PrefsStore.getInstance("SP_CONFIG").putInt("changeWordsAd", jsonObject.getInt("changeWordsAd"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("wordsTaskEnable", jsonObject.getBoolean("wordsTaskEnable"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("wordsListEnable", jsonObject.getBoolean("wordsListEnable"));

            PrefsStore.getInstance("SP_CONFIG").putInt("wheelRefCount", jsonObject.getInt("wheelRefCount"));
            PrefsStore.getInstance("SP_CONFIG").putInt("mainCoinDoubleType", jsonObject.getInt("mainCoinDoubleType"));
            PrefsStore.getInstance("SP_CONFIG").putBoolean("sports", jsonObject.getBoolean("sports"));
            PrefsStore.getInstance("SP_CONFIG").putInt("newUser", jsonObject.getInt("newUser"));

        } catch (JSONException e) {
            LogUtil.error(e);

        }
    }


    /**
     * Reads from the same SP_CONFIG store that saveConfig writes. The key must match the JSON
     * field name used there exactly, e.g. "taskWhell".
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return PrefsStore.getInstance("SP_CONFIG").getBoolean(key, defaultValue);

    }

    /**
     * Integer counterpart of getBoolean over the same store, for the fields saved with putInt
     * above, such as maxWhell or redPkgTime.
     */
    public int getInt(String key, int defaultValue) {
        return PrefsStore.getInstance("SP_CONFIG").getInt(key, defaultValue);

    }

    /**
     * String counterpart over the same store, for the fields saved with putString, such as
     * taowawaUrl or adGolds.
     */
    public String getString(String key, String defaultValue) {
        return PrefsStore.getInstance("SP_CONFIG").getString(key, defaultValue);

    }
}
