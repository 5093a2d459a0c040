// Stand-in for the WeChat OpenSDK's types (the WeChat app, a host, is not here), named in package unnamed.
package unnamed;

/**
 * A request that the WeChat app sends to this app on its own.
 */
public class PushEvent {
}
