/*
 * Backs an Android list view with a List<T> and one row layout. The count and items come straight
 * from the list, and a row view is inflated from layoutId only when no recycled view is passed in.
 * Subclasses fill each row through bindView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> items;
    private Context context;
    private int layoutId;

    public BaseListAdapter(Context ctx, List<T> items, int layoutId) {
        this.context = ctx;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView runs on every call, on new and reused rows alike, so a subclass must set every
        // field of the row each time.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(layoutId, null);
        }
        final T item = getItem(position);
        bindView(view, item);
        return view;
    }

    protected abstract void bindView(View itemView, T item);
}
