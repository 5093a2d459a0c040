/*
 * Turns text into a URL-safe Base64 token and back, through UTF-8 bytes with one fixed set of
 * flags.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Codec of the user id handed to the Fox ad SDK, which echoes it back when its page closes:
 * URL-safe Base64 of the UTF-8 text, no padding, no line breaks. decode(encode(s)) equals s.
 */
public class StringHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Example: "12345" is five bytes and encodes to the seven characters MTIzNDU, without the
     * trailing = that padding would add.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), FLAGS);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, FLAGS), UTF_8);
    }
}
