/*
 * Binds and releases NewsFragment's web view: the constructor finds it by id in the source view
 * and stores it in the target, and unbind clears both the field and the target reference.
 */
package com.fennomex.step.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennomex.step.R;
import com.fennomex.step.h5.X5WebView;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        target.webNews = Utils.findOptionalViewAsType(source, R.id.web_fg_news, "field 'webNews'", X5WebView.class);
    }

    @Override
    public void unbind() {
        // After one unbind, target is null, so a repeated call returns at once.
        if (target == null) {
            return;
        }
        target.webNews = null;
        target = null;
    }

}
