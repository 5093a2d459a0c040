package unnamed;

import java.util.TimeZone;

public class TimeUtils {

    public static long getDayStartMillis() {
        long current = Long.valueOf(System.currentTimeMillis());
        return current / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
                - TimeZone.getDefault().getRawOffset();
    }
}
