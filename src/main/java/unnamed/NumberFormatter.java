/*
 * Formats an integer with thousands grouping in the default locale, for example 1,234,567.
 */
package unnamed;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatWithCommas(int num) {
        DecimalFormat myformat = new DecimalFormat("#,###");
        return myformat.format(num);
    }
}
