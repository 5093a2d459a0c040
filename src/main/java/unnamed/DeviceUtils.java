/*
 * Returns a device identifier. It prefers the system ANDROID_ID and falls back to a random UUID
 * persisted under KEY_DEVICE_ID in the sp_device store.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID; where the system has none, a random id made once and kept in the device store.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (TextUtils.isEmpty(id)) {
            PrefsStore store = PrefsStore.getInstance("sp_device");
            id = store.getString("KEY_DEVICE_ID", null);
            // The UUID is generated only on the first miss. Later calls read the stored value, so
            // the fallback id stays the same across calls.
            if (id == null) {
                id = UUID.randomUUID().toString();
                store.putString("KEY_DEVICE_ID", id);
            }
        }
        return id;
    }
}
