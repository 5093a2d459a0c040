/*
 * Both event-recording methods have empty bodies, so calls do nothing.
 */
package unnamed;

public class EventLogger {
    public static void recordEvent(String category, String action) {
    }

    public static void recordEventDetail(String category, String action) {
    }
}
