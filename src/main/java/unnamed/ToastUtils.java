/*
 * Shows messages through one shared Toast, so a new message replaces the text of the one on screen
 * instead of queueing a second toast. All show methods lead into showToastWithDuration. When no
 * toast exists yet and no context is given, that method logs the text instead of showing it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 避免连续多次弹toast而形成“堆叠”的效果。
 */
public final class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String string) {
        showToastWithDuration(context, string, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String string) {
        showToast(context, string);
    }

    public static void showSuccess(Context context, String string) {
        showToast(context, string);
    }

    public static void showToastWithDuration(Context context, String string, int duration) {
        // Errors from making or showing the toast are logged, not thrown to the caller.
        try {
            Toast toast = getToast(context);
            if (toast != null) {
                toast.setDuration(duration);
                // String.valueOf turns a null message into the text "null" instead of failing.
                toast.setText(String.valueOf(string));
                toast.show();
            } else {
                Log.i("TToast", "toast msg: " + string);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 获取复用的单例toast，context为空时返回已有的实例
     */
    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        if (context == null) {
            return toast;
        }
        if (toast == null) {
            // The toast is created under double-checked locking and built from the application
            // context, so the shared toast holds no Activity.
            synchronized (ToastUtils.class) {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
            }
        }
        return toast;
    }
}
