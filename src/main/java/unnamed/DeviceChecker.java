/*
 * Classifies the device by comparing Build.MANUFACTURER against fixed lower-case names. This gives
 * three independent checks that the notification code can use to pick a layout.
 */
package unnamed;

import android.os.Build;

/**
 * Tells ROMs whose notification shade does not suit the white step notification: there the
 * notification drops its logo and name and shows on a transparent background.
 */
public class DeviceChecker {

    /**
     * EMUI (Huawei, Honor) draws notifications on a dark shade.
     */
    public static boolean isDarkThemeRom() {
        return isMaker("huawei") || isMaker("honor");
    }

    /**
     * MIUI (Xiaomi, Redmi) shows the app's own icon and name above custom notifications.
     */
    public static boolean isHiddenLogoRom() {
        return isMaker("xiaomi") || isMaker("redmi");
    }

    /**
     * Flyme, ColorOS and Funtouch (Meizu, OPPO, vivo) tint custom notifications themselves.
     */
    public static boolean isTransparentRom() {
        return isMaker("meizu") || isMaker("oppo") || isMaker("vivo");
    }

    private static boolean isMaker(String name) {
        // The comparison covers the whole string and ignores case, so a manufacturer string with
        // any extra text matches none of the names; a null manufacturer matches nothing.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }
}
