/*
 * Builds the profile tab. It looks up the rows and labels and routes their clicks to a
 * MeNavigator. It fills the invite code and coin figures from the stored login and a coin request.
 * When the "ad" preference is on, it also loads one express banner ad into a container. initView
 * runs first and ends with refreshUserInfo, and each visible transition in setUserVisibleHint
 * repeats that refresh and schedules loadAdIfEnabled. The ad goes through loadNativeAd,
 * bindAdListeners and setDislikeHandler, and is held in mTTAd so a newer load or onDestroy can
 * destroy it.
 */
package com.fennomex.step.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.seldato.base.bean.MyCoins;
import com.seldato.base.bean.UserInfo;
import com.fennomex.step.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.FilterWordDialog;
import unnamed.LoginManager;
import unnamed.LogUtil;
import unnamed.MeNavigator;
import unnamed.NumberFormatter;
import unnamed.ResultCallback;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtils;
import unnamed.AdReporter;
import unnamed.PrefsManager;
import unnamed.ToastUtils;
import unnamed.TtAdSdkHelper;
import unnamed.UserCoinApi;

/**
 * Serves as the shared click listener for most rows, so onClick tells them apart by view id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView headImage;

    /**
     * Filled only in the coin request's success callback; moneyLess shows the remaining coins
     * converted by formatCoinsToYuan, the others show formatted counts.
     */
    private TextView todayCoins, coinsLess, moneyLess, coinsTotal;
    /**
     * phoneNumber displays the invite code and also carries the raw code in its tag, which its
     * click handler copies.
     */
    private TextView nickName, phoneNumber;
    private LinearLayout advanceLayout, earnDetailsLayout, myOrderLayout, tabToTaskLayout;
    private RelativeLayout inviteFriendLayout, helpLayout, setTargetLayout, stepExchangeBannerLayout, aboutUsLayout, qqLayout, waterPlanLayout;
    /**
     * Looked up only inside the delayed ad runnable, so it stays null until the first enabled ad
     * load has run; loadNativeAd and every ad callback depend on it.
     */
    private FrameLayout adContainer;

    /**
     * Created in initView; onClick needs it, and the click listeners are also registered there, so
     * no click reaches onClick before it exists.
     */
    private MeNavigator navigator;

    /**
     * Recreated in the delayed ad runnable on each visible transition with ads enabled;
     * loadNativeAd calls it without a null check.
     */
    private TTAdNative mTTAdNative;
    // time at which rendering of the loaded ad started
    private long startTime = 0;

    /**
     * The most recently loaded ad; a previous one is destroyed before being replaced, and the last
     * one is destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Log.i("MeFragment", "onCreate: ");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.i("MeFragment", "onCreateView: ");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        Log.i("MeFragment", "initView: ");

        // Must be assigned before any listener below can fire into onClick.
        navigator = new MeNavigator(this);

        nickName = getRootView().findViewById(R.id.tv_fg_me_nick_name);
        phoneNumber = getRootView().findViewById(R.id.tv_fg_me_phone_number);
        // Copies whatever refreshUserInfo last stored in the tag; any exception is swallowed, so a
        // failed copy shows no toast and nothing else.
        phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // the invite code is kept in the view's tag
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", phoneNumber.getTag() + ""));
                    ToastUtils.show(getContext(), "\u9080\u8bf7\u7801\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                } catch (Exception e) {

                }
            }
        });
        headImage = getRootView().findViewById(R.id.iv_fg_me_head);
        advanceLayout = getRootView().findViewById(R.id.ll_fg_me_advance);
        advanceLayout.setOnClickListener(this);
        earnDetailsLayout = getRootView().findViewById(R.id.ll_fg_me_earn_details);
        earnDetailsLayout.setOnClickListener(this);
        myOrderLayout = getRootView().findViewById(R.id.ll_fg_me_my_order);
        myOrderLayout.setOnClickListener(this);
        inviteFriendLayout = getRootView().findViewById(R.id.rl_fg_me_invate_friend);

        // The invite row defaults to shown when the preference was never written; when hidden it
        // also gets no click listener.
        boolean taskAddInvate = PrefsManager.getInstance().getBoolean("taskAddInvate", true);
        if (taskAddInvate) {
            inviteFriendLayout.setVisibility(View.VISIBLE);
            inviteFriendLayout.setOnClickListener(this);
        } else {
            inviteFriendLayout.setVisibility(View.GONE);
        }
        todayCoins = getRootView().findViewById(R.id.tv_fg_me_today_coins);
        coinsLess = getRootView().findViewById(R.id.tv_fg_me_coins_less);
        moneyLess = getRootView().findViewById(R.id.tv_fg_me_money_less);
        coinsTotal = getRootView().findViewById(R.id.tv_fg_me_coins_total);
        helpLayout = getRootView().findViewById(R.id.rl_fg_me_help);
        helpLayout.setOnClickListener(this);
        setTargetLayout = getRootView().findViewById(R.id.rl_fg_set_target);
        setTargetLayout.setOnClickListener(this);
        stepExchangeBannerLayout = getRootView().findViewById(R.id.rl_fg_me_step_exchange_banner);
        stepExchangeBannerLayout.setOnClickListener(this);
        aboutUsLayout = getRootView().findViewById(R.id.rl_fg_me_about_us);
        aboutUsLayout.setOnClickListener(this);

        tabToTaskLayout = getRootView().findViewById(R.id.ll_fg_me_tab_to_task);

        // Advance and tab-to-task entries are only forced visible when taskAdvance is true;
        // otherwise they keep their layout visibility and tabToTaskLayout gets no listener.
        boolean taskAdvance = PrefsManager.getInstance().getBoolean("taskAdvance", false);
        if (taskAdvance) {
            advanceLayout.setVisibility(View.VISIBLE);
            tabToTaskLayout.setVisibility(View.VISIBLE);
            tabToTaskLayout.setOnClickListener(this);
        }

        qqLayout = getRootView().findViewById(R.id.rl_fg_me_qq);
        qqLayout.setOnClickListener(this);

        waterPlanLayout = getRootView().findViewById(R.id.rl_fg_me_water_plan);
        waterPlanLayout.setOnClickListener(this);


        // First fill of profile and coins; setUserVisibleHint repeats this on every visible
        // transition.
        refreshUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The catch swallows any exception, including one from touching views that initView has
        // not yet looked up.
        try {
            Log.i("MeFragment", "setUserVisibleHint: " + isVisibleToUser);
            if (isVisibleToUser) {
                // The status bar colour is reapplied each time this tab becomes visible.
                StatusBarUtils.setStatusBarColor(getActivity(), 0xff00aeff);
                refreshUserInfo();


                // Rescheduled on every visible transition, so each visit can load a fresh ad that
                // replaces the previous one.
                loadAdIfEnabled();
            }
        } catch (Exception e) {
        }
    }

    private void loadAdIfEnabled() {
        // Ads stay off unless the "ad" preference was written as true.
        boolean ad = PrefsManager.getInstance().getBoolean("ad", false);
        if (!ad) {
            return;
        }
        // postDelayed runs the runnable on the UI thread after 500 ms; the container lookup, SDK
        // client creation and permission request all happen there before the load.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                adContainer = (FrameLayout) getRootView().findViewById(R.id.banner_container);
                mTTAdNative = TtAdSdkHelper.getAdManager().createAdNative(getActivity());
                TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(getActivity());
                loadNativeAd("YOUR_BANNER_CODE_ID");
            }
        }, 500);
    }

    private void refreshUserInfo() {
        // Profile text is only updated when a login is stored; the coin request below runs either
        // way.
        UserInfo userInfo = LoginManager.getUserInfo();
        if (userInfo != null) {
            String un = userInfo.getNickName();
            if (un == null) {
                un = "";
            }
            String unx = un.replace("\u6c34\u661f", "\u7528\u6237");
            nickName.setText("\u6b65\u6b65");
            phoneNumber.setText("\u70b9\u51fb\u590d\u5236\u9080\u8bf7\u7801: " + userInfo.getInviteCode());
            // The tag keeps the bare code so the copy handler copies it without the label prefix.
            phoneNumber.setTag(userInfo.getInviteCode());
        }


        UserCoinApi api = new UserCoinApi();
        // The result may arrive off the UI thread, so both branches post their view work through
        // runOnUiThread.
        api.getMyCoins(new ResultCallback<MyCoins>() {
            @Override
            public void onSuccess(MyCoins myCoins) {
                // Drops the result when there is no activity or it is finishing, so labels are not
                // touched after the screen goes away.
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the previously shown figures unchanged.
                        if (myCoins != null) {
                            try {
                                coinsLess.setText(NumberFormatter.formatWithCommas(myCoins.getCoinsLess()));
                                todayCoins.setText(NumberFormatter.formatWithCommas(myCoins.getTodayAdd()));
                                coinsTotal.setText(NumberFormatter.formatWithCommas(myCoins.getCoinsTotal()));
                                // The yuan estimate is derived from the remaining coins, the same
                                // value shown in coinsLess.
                                moneyLess.setText(" \u7ea6 " + formatCoinsToYuan(myCoins.getCoinsLess()));
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {

                // Same activity guard as success; the server message is shown as a toast.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getContext(), message);
                        }
                    });
                }
            }
        });
    }

    // 10000 coins make one yuan
    private String formatCoinsToYuan(int coins) {
        // Divides as a double, then rounds to two decimals half-down: 12345 coins give 1.2345,
        // rounded to 1.23; 10000 coins give 1.00, which doubleValue prints as 1.0 before the unit
        // is appended.
        try {
            BigDecimal b = new BigDecimal(coins / 10000.0d);
            return b.setScale(2, BigDecimal.ROUND_HALF_DOWN
            ).doubleValue() + "\u5143";
        } catch (Exception e) {
            return "0\u5143";
        }
    }

    @Override
    public void onClick(View v) {

        // Each clickable row maps to one navigator call; an id with no case falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_fg_me_advance:
                navigator.openAdvance(getContext());
                break;
            case R.id.ll_fg_me_earn_details:
                navigator.openEarnDetails();
                break;
            case R.id.ll_fg_me_my_order:
                navigator.openMyOrder();
                break;
            case R.id.rl_fg_me_invate_friend:
                navigator.openInviteFriend();
                break;
            case R.id.rl_fg_me_help:
                navigator.refresh();
                break;

            case R.id.rl_fg_set_target:
                navigator.openSetPlan();
                break;
            case R.id.rl_fg_me_step_exchange_banner:
                navigator.openStepExchange();
                break;
            case R.id.ll_fg_me_tab_to_task:
                navigator.switchToTask();
                break;

            case R.id.rl_fg_me_about_us:
                navigator.openAbout();
                break;
            case R.id.rl_fg_me_qq:
                navigator.openQqChat();
                break;
            case R.id.rl_fg_me_water_plan:
                navigator.openWaterHistory();
                break;
            default:
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last loaded ad; a null field means no ad was ever loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    private void loadNativeAd(String adId) {
        // Clears any earlier ad view before the new request.
        adContainer.removeAllViews();
        // Width is the screen width in dp minus 29.68: if pxToDp gives 360, the accepted width is
        // 330.32, with a fixed height of 302.
        float expressViewWidth = ScreenUtil.pxToDp(getActivity(), ScreenUtil.getScreenWidth(getActivity()));
        expressViewWidth -= 29.68F;
        float expressViewHeight = 302;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        // Code 1 is reported before the request; the listener reports 2 on error, 3 when no usable
        // ad came back and 4 on success.
        AdReporter.reportAd(adId, 1);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdReport", " POSID:" + adId + " onError: " + code + " message: " + message);
                AdReporter.reportAd(adId, 2);
                // On error any partial ad view is removed, leaving the container empty.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, empty list or null first entry counts as no fill and keeps the
                // current ad.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    AdReporter.reportAd(adId, 3);
                    return;
                }
                AdReporter.reportAd(adId, 4);
                // The previous ad is destroyed before the field is overwritten so it is not left
                // undestroyed.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListeners(mTTAd, adId);
                // startTime marks the start of rendering so onRenderFail can log elapsed
                // milliseconds.
                startTime = System.currentTimeMillis();
                mTTAd.render();

                // The container is shown before rendering finishes; the rendered view itself is
                // only added in onRenderSuccess.
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindAdListeners(TTNativeExpressAd ad, final String adId) {
        // Code 6 is reported on click and 5 on show; a render failure is only logged and leaves
        // the container as it was.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportAd(adId, 6);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    AdReporter.reportAd(adId, 5);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces anything already in the container.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // Passes false, so the SDK dislike callback branch of setDislikeHandler is used.
        setDislikeHandler(ad, false, getActivity());
        // The download listener is only attached when the ad's interaction type is download; it
        // reports 11 on idle, 10 on failure, 8 on finish and 9 on install.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdReporter.reportAd(adId, 11);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdReporter.reportAd(adId, 10);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdReporter.reportAd(adId, 9);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdReporter.reportAd(adId, 8);
            }
        });
    }

    private void setDislikeHandler(TTNativeExpressAd ad, boolean isDia, final Activity activity) {
        // Only a true isDia uses the custom filter-word dialog; the sole call in this class passes
        // false.
        if (isDia) {
            // own dislike dialog built from the ad's filter words
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words, no dialog is attached and the method returns.
            if (words == null || words.isEmpty()) {
                return;
            }
            final FilterWordDialog dislikeDialog = new FilterWordDialog(activity, words);
            dislikeDialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        // Picking a dislike reason removes the ad view; cancel and refuse leave it shown.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }
}
