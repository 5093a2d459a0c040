/*
 * True when a tap comes within 1000 ms of the previous call; every call resets the reference time.
 */
package unnamed;

public class OneSecondThrottle {
    private static long lastTapTime;

    public static synchronized boolean isRapidTap(){
        long time = System.currentTimeMillis();
        boolean rapid = (time - lastTapTime) <= 1000;
        lastTapTime = time;
        return rapid;
    }

}
