// Stand-in for Room's statement types (not served here) that TransactionTask names in package unnamed.
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database that DbOperator statements are compiled on and run against.
 */
public class AdSpec {

    final SQLiteDatabase database;

    public AdSpec(SQLiteDatabase database) {
        this.database = database;
    }
}
