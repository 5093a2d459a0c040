/*
 * Builds an ad event id from the slot id and action, sends it to Baidu Mobstat under event "10",
 * then logs it.
 */
package unnamed;

import android.util.Log;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {

    /**
     * 广告上报，action 为广告位ID + "000" + 动作
     */
    public static void reportAd(String adId, int action) {
        Map<String, String> map = new HashMap<String, String>();
        // Plain string concatenation: slot "12" with action 3 gives "120003".
        String adUploadId = adId + "000" + action;
        map.put("action", adUploadId);
        StatService.onEvent(ContextHolder.getContext(), "10", "广告", 1, map);
        Log.i("AdReport", "posId: " + adId + " action:" + action);
    }
}
