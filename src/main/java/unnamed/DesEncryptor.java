/*
 * Turns a string into DES-encrypted, Base64-style text: encrypt encrypts the UTF-8 bytes with a
 * key built from a fixed string and passes the cipher bytes to Base64Encoder. Any exception during
 * key setup or encryption is swallowed and an empty string is returned, so callers cannot tell a
 * failure from empty output.
 */
package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptor {
    // URL-safe Base64 variant that inserts a space after every 15 encoded groups
    public static class Base64Encoder {
        private static final char[] ALPHABET = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
                'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_' };

        public static String encode(byte[] in) {
            int iLen = in.length;
            StringBuffer out = new StringBuffer(in.length * 3 / 2);
            int ip = 0;
            int count = 0;
            // Consumes whole 3-byte groups; each group packs into 24 bits and yields four 6-bit
            // alphabet indexes.
            while (ip <= iLen - 3) {
                int i0 = in[ip++] & 255;
                int i1 = in[ip++] & 255;
                int i2 = in[ip++] & 255;
                int i = i0 << 16 | i1 << 8 | i2;
                out.append(ALPHABET[(i >> 18) & 63]);
                out.append(ALPHABET[(i >> 12) & 63]);
                out.append(ALPHABET[(i >> 6) & 63]);
                out.append(ALPHABET[(i >> 0) & 63]);
                // Example: 45 input bytes fill 15 groups, giving 60 characters followed by one
                // space.
                if ((count++) >= 14) {
                    count = 0;
                    out.append(" ");
                }
            }
            // Leftover bytes are padded. With 5 input bytes, one full group gives 4 characters and
            // the remaining 2 bytes give 3 characters plus '=', 8 in all; 1 leftover byte gives 2
            // characters plus '=='.
            if (ip == iLen - 2) {
                int i0 = in[ip++] & 255;
                int i1 = in[ip++] & 255;
                int i = i0 << 16 | i1 << 8 | 0;
                out.append(ALPHABET[(i >> 18) & 63]);
                out.append(ALPHABET[(i >> 12) & 63]);
                out.append(ALPHABET[(i >> 6) & 63]);
                out.append("=");
            } else if (ip == iLen - 1) {
                int i0 = in[ip++] & 255;
                int i = i0 << 16 | 0 | 0;
                out.append(ALPHABET[(i >> 18) & 63]);
                out.append(ALPHABET[(i >> 12) & 63]);
                out.append("==");
            }
            return out.toString();
        }
    }

    public static String encrypt(String content) {
        try {
            SecureRandom sr = new SecureRandom();
            byte rawKeyData[] = "YOUR_DES_KEY".getBytes();
            // DESKeySpec uses the first 8 bytes and throws when fewer are given; the catch below
            // turns that into an empty result.
            DESKeySpec dks = new DESKeySpec(rawKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/pkcs5padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            byte encryptedData[] = cipher.doFinal(content.getBytes("utf-8"));
            return Base64Encoder.encode(encryptedData);
        } catch (Exception e) {
        }
        return "";
    }
}
