package unnamed;

/**
 * Receives what WxApi.handleIntent reads from an intent of the WeChat app.
 */
public interface EventListener {

    void onOtherEvent(PushEvent event);

    void handleLaunchEvent(Event event);
}
