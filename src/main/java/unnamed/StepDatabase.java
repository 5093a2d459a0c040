/*
 * Holds one process-wide LiteOrm instance, created once from a name plus ".db", with static
 * helpers for queries.
 */
package unnamed;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.List;

public class StepDatabase {


    public static LiteOrm database;

    public static void init(Context context, String flag) {
        flag = flag + ".db";
        // Later init calls are ignored, even with another flag. queryAll before init throws
        // NullPointerException.
        if (database == null) {
            database = LiteOrm.newSingleInstance(context, flag);
            database.setDebugged(true);
        }
    }

    public static LiteOrm getDatabase() {
        return database;
    }

    public static <T> List<T> queryAll(Class<T> clazz) {
        return database.query(clazz);
    }
}
