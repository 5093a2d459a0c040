// Stand-in for Fox's FoxResponseBean: DataBean is the ad material that onReceiveAd hands over as
// JSON; the app reads its landing page url.
package com.lechuan.midunovel.view.video.bean;

public class FoxResponseBean {

    public static class DataBean {
        private String activityUrl;

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
