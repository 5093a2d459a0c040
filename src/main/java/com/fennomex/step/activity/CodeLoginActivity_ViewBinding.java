/*
 * Connects CodeLoginActivity's @OnClick back() to the view tv_ac_code_login_back through a
 * debouncing click listener. unbind removes that listener and drops both references; it can run
 * only once, and a second call throws.
 */
package com.fennomex.step.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennomex.step.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
    private CodeLoginActivity target;

    private View backView;

    @UiThread
    public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the view; the text names the bound method for that error
        // message.
        view = Utils.findRequiredView(source, R.id.tv_ac_code_login_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CodeLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind reaches the exception above.
        this.target = null;


        backView.setOnClickListener(null);
        backView = null;
    }
}
