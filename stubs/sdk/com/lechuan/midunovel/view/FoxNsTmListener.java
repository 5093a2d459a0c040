// Stand-in for Fox's FoxNsTmListener: events of a FoxCustomerTm (custom ad) and its landing page.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd();

    void onAdActivityClose(String json);
}
