/*
 * Maps list items to ints through the subclass's mapValue, returning -255 for a null item, and
 * looks up codes in a table that returns -404 when a code is absent.
 */
package unnamed;

import android.util.SparseIntArray;

import java.util.List;

public abstract class SparseValueMapper<T>
{

    private SparseIntArray codeTable = new SparseIntArray();

    public final int mapListItem(List<T> list, int idx) {
        final T t = list.get(idx);
        int n;
        if (t != null) {
            n = this.mapValue(t);
        }
        else {
            n = -255;
        }
        return n;
    }

    public final int getCode(final int n) {
        return this.codeTable.get(n, -404);
    }

    protected abstract int mapValue(final T item);
}
