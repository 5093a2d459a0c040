// Stand-in for the WeChat OpenSDK's types (the WeChat app, a host, is not here), named in package unnamed.
package unnamed;

/**
 * A reply that the WeChat app sends back to this app; getType() tells which command it answers
 * (19 = return from a mini program, see Message2.TextMessage).
 */
public class Event {

    private final int type;

    public Event(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
