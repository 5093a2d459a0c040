/*
 * Keeps a per-day running total in the private "task_counter" preferences, with one int key per
 * local calendar day.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the tasks the user finished today (one count per day, kept under the day's date).
 */
public class TaskCounter {

    private final SharedPreferences prefs;

    private TaskCounter(Context context) {
        prefs = context.getSharedPreferences("task_counter", Context.MODE_PRIVATE);
    }

    public static TaskCounter getInstance(Context context) {
        // Each call builds a new instance over the application context, so callers share the file,
        // not the object.
        return new TaskCounter(context.getApplicationContext());
    }

    public synchronized void add(int count) {
        String key = "KEY_TASK_COUNT" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Read, add and synchronous commit. Example: a stored 3 plus add(2) leaves 5 under today's
        // key, and a new day starts from 0.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + count).commit();
    }
}
