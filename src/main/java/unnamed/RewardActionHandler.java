/*
 * Handles the taps on the rewards screen. Most methods report a task stat with their own number
 * and then open a screen from the held activity. The class also owns a WallViewAdLoader, which
 * setWallView uses to load the wall ad before keeping the view so later clicks can be forwarded to
 * it. showWatchCardDialog first asks the server to add the configured coin count, then shows one
 * of two ad dialogs on the UI thread, chosen by a stored flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seldato.base.bean.BaseResponse;
import com.lechuan.midunovel.view.FoxWallView;
import com.fennomex.step.activity.AdvanceActivity;
import com.fennomex.step.activity.InputInvateCodeActivity;
import com.fennomex.step.activity.InvateFriendActivity;
import com.fennomex.step.activity.RedPkgActivity;
import com.fennomex.step.activity.StepExchangeActivity;
import com.fennomex.step.activity.WheelSurfActivity;
import com.fennomex.step.h5.KingWebViewActivity;
import com.fennomex.step.wxapi.WXEntryActivity;

/**
 * 福利赚处理
 */
public class RewardActionHandler {
    /**
     * Starts every screen opened here and hosts the native-ad dialog; it is fixed at construction.
     */
    private final Activity activity;
    private WallViewAdLoader adLoader;
    private FoxWallView wallView;

    public RewardActionHandler(Activity activity) {
        this.activity = activity;
        this.adLoader = new WallViewAdLoader();
    }

    public void setWallView(FoxWallView wallView) {
        // A null view is ignored and leaves any earlier wallView in place, so onWallViewClick
        // keeps forwarding to the old view.
        if(adLoader != null && wallView != null){
            adLoader.loadAd(wallView);
            this.wallView = wallView;
        }
    }

    public void openWheelSurf() {
        StatReporter.reportTask(1);
        WheelSurfActivity.start(activity, 2);
    }

    public void openInviteCode() {
        StatReporter.reportTask(11);
        Intent intent = new Intent(activity, InputInvateCodeActivity.class);
        activity.startActivity(intent);
    }

    public void openAdvance() {
        StatReporter.reportTask(3);
        Intent intent = new Intent(activity, AdvanceActivity.class);
        // "from" is 2 here, while MeNavigator opens the same screen with 1.
        intent.putExtra("from", 2);
        activity.startActivity(intent);
    }

    /**
     * Unlike most openers here, this one and openStepExchange report no task stat.
     */
    public void openInviteFriend() {
        Intent intent = new Intent(activity, InvateFriendActivity.class);
        activity.startActivity(intent);
    }

    public void showWatchCardDialog(final Activity activity) {
        // Read once and captured as final, so the server request and the dialog shown afterwards
        // use the same count.
        final int count = getWatchVideoCount();

        // 207 is passed alongside the count to addPlaceGolds. Failure is ignored, so no dialog
        // appears unless the server call succeeds.
        new CoinApi().addPlaceGolds(count, 207, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    // The dialogs are created inside runOnUiThread, so they are built on the main
                    // thread whichever thread delivers the callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The stored boolean "adNativeWatchCardType" picks the dialog. When
                            // true, GdtCoinAdDialog is shown with the position id from
                            // "adNativeWatchCard" (default empty). When false or unset,
                            // CoinAdDialog is shown with an empty ad code.
                            if (PrefsManager.getInstance().getBoolean("adNativeWatchCardType", false)) {
                                //自渲染广告弹窗
                                String adNativeWatchCardPos = PrefsManager.getInstance().getString("adNativeWatchCard", "");
                                // This branch builds its dialog from the handler's own activity,
                                // while the other branch uses the method's parameter.
                                GdtCoinAdDialog coinDialog2 = new GdtCoinAdDialog(RewardActionHandler.this.activity);
                                coinDialog2.setActivity(RewardActionHandler.this.activity);
                                coinDialog2.setCoinCount(count);
                                coinDialog2.setPosId(adNativeWatchCardPos);
                                coinDialog2.show();
                            } else {

                                CoinAdDialog coinDialog = new CoinAdDialog(activity);
                                coinDialog.setAdCodeId("");
                                coinDialog.setCoinNum(count);
                                coinDialog.show();
                            }

                        }
                    });


                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private int getWatchVideoCount() {
        // Falls back to 50 when "watchVideo" has never been stored.
        return PrefsManager.getInstance().getInt("watchVideo", 50);
    }


    /**
     * Opens RedPkgActivity. openStepExchange below opens StepExchangeActivity with from=2.
     */
    public void openRedPackage() {
        StatReporter.reportTask(5);
        Intent i = new Intent(activity, RedPkgActivity.class);
        activity.startActivity(i);
    }


    public void openWebPage() {
        // Both web entries open KingWebViewActivity. They differ only by stat number (7 here, 8
        // below) and by launch method: openWebPageAlt uses launchWithDeviceId.
        StatReporter.reportTask(7);

        KingWebViewActivity.launch(activity);
    }

    public void openWebPageAlt() {
        StatReporter.reportTask(8);

        KingWebViewActivity.launchWithDeviceId(activity);
    }

    public void openStepExchange() {
        Intent i = new Intent(activity, StepExchangeActivity.class);
        i.putExtra("from", 2);
        activity.startActivity(i);
    }


    public void onHide() {
        // Only when the held activity is a WXEntryActivity does hiding call its showNews; any
        // other host makes this a no-op.
        if (activity instanceof WXEntryActivity) {
            ((WXEntryActivity) activity).showNews();
        }
    }


    public void onWallViewClick(View v) {
        // Clicks are passed through only after setWallView has stored a non-null view.
        if(wallView != null) {
            wallView.onClick(v);
        }
    }
}
