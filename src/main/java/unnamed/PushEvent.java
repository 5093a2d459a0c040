package unnamed;

/**
 * A request that the WeChat app sends to this app on its own.
 */
public class PushEvent {
}
