// Stand-in for Fox's FoxListener: events of a FoxWallView (floating icon ad) and its landing page.
package com.lechuan.midunovel.view;

public interface FoxListener {
    void onAdActivityClose(String json);

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onAdClick();

    void onCloseClick();

    void onAdExposure();

    void onLoadFailed();
}
