// Stand-in for Pangle's dislike.TTDislikeListView: the list of reasons in an app-made dislike
// dialog (used in layouts). A plain ListView.
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {
    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
