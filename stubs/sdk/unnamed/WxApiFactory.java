// Stand-in for the WeChat OpenSDK's types (the WeChat app, a host, is not here), named in package unnamed.
package unnamed;

import android.content.Context;

/**
 * Makes a WxApi; it handles intents once registerApp has given it the app id. There is no WeChat app here,
 * so there is no signature to check.
 */
public class WxApiFactory {

    public static WxApi create(Context context, String appId, boolean checkSignature) {
        return new WxApi();
    }
}
