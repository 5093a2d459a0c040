// Stand-in for the marqueen library's MarqueeFactory (com.gongwen:marqueelibrary): not served by Maven Central.
// Turns each datum into the view that a SimpleMarqueeView shows for it.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    private final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public void setData(List<E> data) {
        views.clear();
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
    }

    protected abstract T generateMarqueeItemView(E data);

    List<T> getMarqueeViews() {
        return views;
    }
}
