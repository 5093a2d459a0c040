/*
 * Subclasses the SDK WebView so every constructor installs a client that keeps link navigation
 * inside this view, and applies one fixed set of settings. JavaScript, DOM storage, file access,
 * database storage and the app cache are turned on, and zoom controls are shown. Pages are fetched
 * with LOAD_NO_CACHE.
 */
package com.fennomex.step.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Description: WebView
 */
public class X5WebView extends WebView {

    /**
     * Loading the URL itself and returning true keeps every tapped link inside this WebView
     * instead of handing it to another app.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public X5WebView(Context context) {
        // Delegates to the two-argument constructor, so the client and settings are applied on
        // both construction paths.
        this(context, null);
        setBackgroundColor(85621);// 设置背景颜色 透明
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWebViewClient(client);
        initSettings();

        getView().setClickable(true);
    }


    private void initSettings() {
        WebSettings webSetting = getSettings();
        // 设置WebView是否允许执行JavaScript脚本，默认false，不允许。
        webSetting.setJavaScriptEnabled(true);
        // 设置是否启用了DOM Storage API。默认值false。
        webSetting.setDomStorageEnabled(true);
        // 设置是否支持缩放
        webSetting.setSupportZoom(true);
        // 布局方式：NARROW_COLUMNS 尝试为所有列使用可用宽度
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        // 设置WebView是否使用预览模式加载界面。
        webSetting.setLoadWithOverviewMode(true);
        // 设置WebView使用内置的缩放机制
        webSetting.setBuiltInZoomControls(true);
        // 是否显示WebView缩放按钮
        webSetting.setDisplayZoomControls(true);
        // 访问assets和resources下的File协议
        webSetting.setAllowFileAccess(true);
        // 开启应用程序缓存
        webSetting.setAppCacheEnabled(true);
        // 是否开启数据库缓存
        webSetting.setDatabaseEnabled(true);
        // 应用缓存的最大容量
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // 插件按需加载
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 网页内容加载模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }
}
