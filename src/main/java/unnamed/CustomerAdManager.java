/*
 * Loads one ad through a FoxCustomerTm view and keeps the parsed response so that a later call can
 * open its activity page. loadAd must run first, because it creates the view and registers the
 * listener. On a non-empty response the listener parses the JSON into adData and reports an
 * exposure. openAdActivity does nothing until the view exists and a response with a non-empty
 * activity URL has arrived.
 */
package unnamed;

import android.content.Context;

import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

public class CustomerAdManager {
    private FoxCustomerTm adView;
    private FoxResponseBean.DataBean adData;

    private FoxNsTmListener adListener = new FoxNsTmListener() {
        @Override
        public void onReceiveAd(String s) {
            if (!FoxBaseCommonUtils.isEmpty(s)) {
                FoxResponseBean.DataBean data = FoxBaseGsonUtil.GsonToBean(s,FoxResponseBean.DataBean.class);
                if(data!=null){
                    adData = data;
                }
                // Exposure is reported for any non-empty response, even when parsing yields null
                // and the previous adData is kept.
                adView.adExposed();
            }
        }

        @Override
        public void onFailedToReceiveAd() {

        }

        @Override
        public void onAdActivityClose(String s) {

        }
    };

    public void loadAd(Context context){
        adView = new FoxCustomerTm(context);
        adView.setAdListener(adListener);
        // The position argument is the logged-in user's id plus 2020, turned into a decimal string
        // and passed through StringHelper.encode. For example, id 15 gives encode("2035"). This
        // needs a logged-in user with a non-null id.
        String posId = StringHelper.encode(""+(LoginManager.getUserInfo().getId().intValue()+2020));
        adView.loadAd(329460,posId);
    }

    public void openAdActivity(){
        if(adView != null && adData != null && !FoxBaseCommonUtils.isEmpty(adData.getActivityUrl())){
            adView.adClicked();
            adView.openFoxActivity(adData.getActivityUrl());
        }
    }
}
