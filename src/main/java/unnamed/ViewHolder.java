/*
 * Fluent helper for filling one inflated layout: id() looks a view up under the root and makes it
 * current, and each following call acts on that view and returns the holder for chaining. Every
 * action first checks the current view's kind, so a lookup that finds nothing, or a call that
 * doesn't fit the view, is passed over.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Chained view setter over one inflated layout: id(...) picks a view, the next call acts on it.
 * A missing view, or one of another kind, is skipped.
 */
public class ViewHolder {

    private final View root;
    private View current;

    public ViewHolder(View root) {
        this.root = root;
    }

    public ViewHolder id(int viewId) {
        // findViewById gives null for an unknown id, and that null turns the following calls into
        // no-ops until the next id(); before the first id() current is null too.
        current = root.findViewById(viewId);
        return this;
    }

    /**
     * memCache false skips the memory cache; fileCache false skips the disk cache.
     */
    public ViewHolder image(String url, boolean memCache, boolean fileCache) {
        if (current instanceof ImageView) {
            Glide.with(current.getContext()).load(url)
                    .skipMemoryCache(!memCache)
                    .diskCacheStrategy(fileCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                    .into((ImageView) current);
        }
        return this;
    }

    public ViewHolder text(CharSequence text) {
        if (current instanceof TextView) {
            ((TextView) current).setText(text);
        }
        return this;
    }

    public ViewHolder hide() {
        if (current != null) {
            // GONE also frees the view's space in its parent.
            current.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder clicked(View.OnClickListener listener) {
        if (current != null) {
            current.setOnClickListener(listener);
        }
        return this;
    }
}
