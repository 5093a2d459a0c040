/*
 * Caches the child views of a row in a SparseArray kept in the row's tag, so repeated lookups by
 * id skip findViewById.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    public static <T extends View> T findViewCached(View view, int id) {
        // The row's tag must be unset or already hold this cache, because any other tag object
        // makes this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        // 子View缓存在tag中，避免重复findViewById
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
