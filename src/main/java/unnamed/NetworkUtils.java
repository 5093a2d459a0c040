/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * public methods share getActiveInfo, which yields null when there is no manager or no active
 * network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is present but still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name (WIFI, MOBILE, ...), or "NONE" without a network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
