package unnamed;

import android.content.Intent;

/**
 * Stand-in for the WeChat OpenSDK's API object: the WeChat app is not here, so nothing is checked against it.
 * registerApp keeps the app id; handleIntent reads a WeChat reply from the intent's extras (EXTRA_TYPE, and
 * EXTRA_TEXT for a return from a mini program) and hands it to the EventListener.
 */
public class WxApi {

    public static final String EXTRA_TYPE = "wx_event_type";
    public static final String EXTRA_TEXT = "wx_event_text";
    public static final int TYPE_MINI_PROGRAM = 19;

    private String appId;

    WxApi() {
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return appId != null;
    }

    /** False before registerApp, or when the intent carries no WeChat reply. */
    public boolean handleIntent(Intent intent, EventListener listener) {
        if (appId == null || intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        listener.handleLaunchEvent(type == TYPE_MINI_PROGRAM
                ? new Message2.TextMessage(intent.getStringExtra(EXTRA_TEXT)) : new Event(type));
        return true;
    }
}
