// Stand-in for Fox's FoxWallView (floating icon ad, placed in layouts): once loadAd has an ad it
// shows the word "广告" on red and reports onReceiveAd (and onAdExposure when on screen); a tap
// (or the app calling onClick) reports onAdClick and opens the landing page, whose close is
// reported as onAdActivityClose({"userId": the user id it was loaded with}). It works through a
// FoxCustomerTm for the same slot.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

public class FoxWallView extends TextView implements View.OnClickListener {
    private FoxListener listener;
    private FoxCustomerTm ad;
    private String activityUrl;

    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        if (ad != null) {
            ad.destroy();
        }
        ad = new FoxCustomerTm(getContext());
        ad.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String json) {
                FoxResponseBean.DataBean data = FoxBaseGsonUtil.GsonToBean(json, FoxResponseBean.DataBean.class);
                activityUrl = data == null ? null : data.getActivityUrl();
                setText("广告");
                setTextColor(Color.WHITE);
                setGravity(Gravity.CENTER);
                setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
                setOnClickListener(FoxWallView.this);
                if (listener != null) {
                    listener.onReceiveAd();
                }
                if (isShown()) {
                    ad.adExposed();
                    if (listener != null) {
                        listener.onAdExposure();
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                if (listener != null) {
                    listener.onFailedToReceiveAd();
                }
            }

            @Override
            public void onAdActivityClose(String json) {
                if (listener != null) {
                    listener.onAdActivityClose(json);
                }
            }
        });
        ad.loadAd(slotId, userId);
    }

    /** Does nothing until an ad has been received. */
    @Override
    public void onClick(View v) {
        if (ad == null || activityUrl == null) {
            return;
        }
        if (listener != null) {
            listener.onAdClick();
        }
        ad.adClicked();
        ad.openFoxActivity(activityUrl);
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        activityUrl = null;
        listener = null;
        setText("");
        setBackground(null);
        setOnClickListener(null);
    }
}
