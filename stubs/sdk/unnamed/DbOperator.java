// Stand-in for Room's statement types (not served here) that TransactionTask names in package unnamed.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A statement that is compiled once from createQuery() and shared: getWriter() hands out the shared
 * DbWriter when it is free (a fresh one otherwise), close() frees it again.
 */
public abstract class DbOperator {

    private final AdSpec database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private DbWriter shared;

    public DbOperator(AdSpec database) {
        this.database = database;
    }

    /** The SQL of the statement, with ? for each value. */
    protected abstract String createQuery();

    protected DbWriter getWriter() {
        if (!inUse.compareAndSet(false, true)) {
            return newWriter();
        }
        synchronized (this) {
            if (shared == null) {
                shared = newWriter();
            }
            return shared;
        }
    }

    protected void close(DbWriter writer) {
        if (writer == shared) {
            inUse.set(false);
        } else {
            writer.statement.close();
        }
    }

    private DbWriter newWriter() {
        return new DbWriter(database.database.compileStatement(createQuery()));
    }
}
