// Stand-in for the WeChat OpenSDK's types (the WeChat app, a host, is not here), named in package unnamed.
package unnamed;

/**
 * Receives what WxApi.handleIntent reads from an intent of the WeChat app.
 */
public interface EventListener {

    void onOtherEvent(PushEvent event);

    void handleLaunchEvent(Event event);
}
