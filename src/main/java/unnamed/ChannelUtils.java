/*
 * Returns one fixed channel string whatever context is passed.
 */
package unnamed;

import android.content.Context;

public class ChannelUtils {

    /**
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        return "2000006";
    }
}
