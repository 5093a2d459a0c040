package unnamed;

import android.content.Context;

import java.util.List;

public class StepDatabase {


    public static Database database;

    public static void init(Context context, String flag) {
        flag = flag + ".db";
        if (database == null) {
            database = Database.open(context, flag);
            database.setDebugged(true);
        }
    }

    public static Database getDatabase() {
        return database;
    }

    public static <T> List<T> queryAll(Class<T> clazz) {
        return database.query(clazz);
    }
}
