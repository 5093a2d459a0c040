// Stand-in for the WeChat OpenSDK's types (the WeChat app, a host, is not here), named in package unnamed.
package unnamed;

/**
 * WeChat replies that carry a message.
 */
public class Message2 {

    /** Reply of type 19 (return from a mini program) with the text the mini program handed back. */
    public static class TextMessage extends Event {

        public String text;

        public TextMessage(String text) {
            super(WxApi.TYPE_MINI_PROGRAM);
            this.text = text;
        }
    }
}
