// Stand-in for GDT's StringUtil: isEmpty is true for null or "".
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
