// Stand-in for GDT's GDTLogger: debug lines go to logcat (tag GDTLogger).
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void d(String msg) {
        Log.d("GDTLogger", msg);
    }
}
