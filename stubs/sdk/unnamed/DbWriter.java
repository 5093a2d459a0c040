// Stand-in for Room's statement types (not served here) that TransactionTask names in package unnamed.
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled insert statement: the task binds its values into {@link #statement}, commit() runs it.
 */
public class DbWriter {

    public final SQLiteStatement statement;

    DbWriter(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** Runs the insert; returns the new row id, or -1 on failure. */
    public long commit() {
        return statement.executeInsert();
    }
}
