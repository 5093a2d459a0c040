package unnamed;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TransactionTask<T> extends DbOperator {

    public TransactionTask(AdSpec adSpec) {
        super(adSpec);
    }

    public final void run(T req) {
        DbWriter writer = getWriter();
        try {
            execute(writer, req);
            writer.commit();
        } finally {
            close(writer);
        }
    }

    protected abstract void execute(DbWriter writer, T req);
}
