// Stand-in for WaveSwipeRefreshLayout (jp.co.recruit_lifestyle.android.widget): not served by Maven Central.
// Pull to refresh on the support library's SwipeRefreshLayout (a spinner instead of the wave).
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Called when the user pulls the content down far enough. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
