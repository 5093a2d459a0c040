/*
 * Base for fragments that inflate one layout, bind its views with ButterKnife and then run setup.
 * Subclasses supply the layout id and initView. onCreateView caches the inflated view, so later
 * calls reuse it and only rebind and rerun initView.
 */
package com.fennomex.step.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of zero is rejected before inflating, so every subclass must return a real
        // layout resource.
        if (getLayoutId() == 0) {
            throw new RuntimeException("layout id can not be zero");
        }
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        // Binding runs before initView, so the subclass's bound fields are already set when its
        // setup code uses them.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract void initView();

    protected abstract int getLayoutId();
}
