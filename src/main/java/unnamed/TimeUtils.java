/*
 * Returns local midnight as epoch millis: shift by the zone offset, floor to whole days, then
 * shift back.
 */
package unnamed;

import java.util.TimeZone;

public class TimeUtils {

    public static long getDayStartMillis() {
        long current = System.currentTimeMillis();
        int offset = TimeZone.getDefault().getOffset(current);
        return (current + offset) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
                - offset;
    }
}
