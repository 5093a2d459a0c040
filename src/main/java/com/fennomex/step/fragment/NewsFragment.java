/*
 * Shows a web page in an X5WebView bound by ButterKnife, loading a fixed address from initView and
 * again from setUserVisibleHint.
 */
package com.fennomex.step.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.fennomex.step.R;
import com.fennomex.step.h5.X5WebView;

import unnamed.LogUtil;

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment {
    /**
     * Assigned by NewsFragment_ViewBinding as an optional view, so it can be null; loadNews then
     * ends in its catch and only logs.
     */
    @BindView(R.id.web_fg_news)
    X5WebView webNews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }



    private void loadNews() {
        try {
            String url = "http://api.example/sdkweb/";
            webNews.loadUrl(url);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    protected void initView() {
        loadNews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(!isVisibleToUser){
            loadNews();
        }
    }
}
