/*
 * getToken always returns null, whatever context it is given.
 */
package unnamed;

import android.content.Context;

public class TokenProvider {
    public static String getToken(Context context) {
        return null;
    }

}
