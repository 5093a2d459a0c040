// Stand-in for Fox's FoxBaseCommonUtils: isEmpty is true for null or "".
package com.lechuan.midunovel.base.util;

public class FoxBaseCommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
