/*
 * True when a click comes within 3000 ms of the previous call; every call resets the reference
 * time.
 */
package unnamed;

public class ThreeSecondThrottle {
    private static long lastClickTime;

    public static synchronized boolean isRapidClick(){
        long time = System.currentTimeMillis();
        boolean rapid = (time - lastClickTime) <= 3000;
        lastClickTime = time;
        return rapid;
    }

}
