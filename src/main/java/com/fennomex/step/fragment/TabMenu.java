/*
 * Builds its tabs in setupWithViewPager from the titles and icon arrays, which must be set first
 * through the chained setters. Clicks and page swipes both go into selectTab, which restyles every
 * tab, moves the pager if needed and fires the listener. The pager's own callback then re-enters
 * selectTab with the same index, where nothing changes. witch holds the selected index and
 * survives a rebuild.
 */
package com.fennomex.step.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar of the main screen: one tab (icon over title) per non-null title, kept in step
 * with a ViewPager. The selected tab shows its selected icon and the accent text colour.
 */
public class TabMenu extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFF5A36;
    private static final int COLOR_NORMAL = 0xFF8E8E93;

    /**
     * Empty arrays until set, so a bar set up without titles builds no tabs and selectTab ignores
     * every index.
     */
    private String[] titles = new String[0];
    private int[] iconsNormal = new int[0];
    private int[] iconsSelected = new int[0];
    private ViewPager viewPager;
    /**
     * Index of the selected tab, -1 before the first selection, so the first selection is not
     * reported as a change.
     */
    private int witch = -1;
    private OnTabChangeListener listener;

    public interface OnTabChangeListener {
        void onTabChanged();
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabMenu setTitles(String[] titles) {
        this.titles = titles;
        return this;
    }

    public TabMenu setIcons(int[] normal, int[] selected) {
        this.iconsNormal = normal;
        this.iconsSelected = selected;
        return this;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public int getWitch() {
        return witch;
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        removeAllViews();
        int padding = dp(4);
        // Stops at the first null title, so titles {"A", "B", null} give two tabs even if the
        // pager has more pages.
        for (int i = 0; i < titles.length && titles[i] != null; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Swipes feed back into selectTab, keeping the bar in line with the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Keeps a selection made before this setup and resets witch to -1, so restoring it does
        // not fire the listener; with no earlier selection, the pager's current page is used.
        int current = witch;
        witch = -1;
        selectTab(current < 0 ? pager.getCurrentItem() : current);
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored, including every index before setup has built tabs.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        boolean changed = witch != index && witch != -1;
        witch = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            int[] icons = selected ? iconsSelected : iconsNormal;
            // A missing or 0 icon entry leaves the ImageView's current drawable in place.
            if (i < icons.length && icons[i] != 0) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(selected);
        }
        // The pager moves only when its page differs, which ends the loop when the pager's
        // callback calls back in with the same index.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        if (changed && listener != null) {
            listener.onTabChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
