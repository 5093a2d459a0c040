/*
 * Holds one shared IWXAPI. attach builds and registers it from the entry activity and re-registers
 * it on a refresh broadcast, while getWxApi returns it or builds a fallback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennomex.step.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxManager {

    /**
     * Holder is initialized only when getInstance first touches it, and JVM class-init locking
     * creates INSTANCE once across threads.
     */
    static class Holder {
        private static final WxManager INSTANCE = new WxManager();
    }

    public static WxManager getInstance() {
        return Holder.INSTANCE;
    }

    private IWXAPI wxApi;

    public void attach(WXEntryActivity activity) {
        initWxApi(activity);
    }


    private void initWxApi(WXEntryActivity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Each attach registers another receiver on the given activity, and every matching
        // broadcast re-registers the app id with the shared wxApi.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public IWXAPI getWxApi(Context context) {
        // If attach never ran, the instance is built from the given context with the third
        // argument false and without registerApp. Once wxApi is set, later contexts are ignored.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        }
        return wxApi;
    }

}
