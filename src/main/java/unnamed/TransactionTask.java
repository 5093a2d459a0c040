/*
 * Base for one reusable SQLite insert on a Room database. Subclasses bind a request's values in
 * execute, and run does acquire, bind, insert and release in that order.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TransactionTask<T> extends SharedSQLiteStatement {

    public TransactionTask(RoomDatabase database) {
        super(database);
    }

    public final void run(T req) {
        SupportSQLiteStatement writer = acquire();
        // release sits in finally so the shared statement is returned even when binding or the
        // insert throws.
        try {
            execute(writer, req);
            writer.executeInsert();
        } finally {
            release(writer);
        }
    }

    protected abstract void execute(SupportSQLiteStatement writer, T req);
}
