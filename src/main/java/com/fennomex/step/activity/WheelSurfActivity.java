/*
 * Runs a lucky-wheel screen: an eight-slice wheel that spends one daily spin per turn, four
 * treasure boxes unlocked by spin counts, and a scrolling message strip. onCreate builds the ad
 * manager first, then the views, then reports entry together with the caller's "from" value. Each
 * spin goes through rotateBefore, which checks the throttle, the canSpin flag and the remaining
 * count. It then goes through rotateEnd and onSpinResult, which spend the count and pick either an
 * interstitial or the no-win dialog. A box tap runs openBox, then a rewarded ad, then claimCoins,
 * and a successful server call marks the box claimed and shows a coin dialog.
 */
package com.fennomex.step.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.gongwen.marqueen.SimpleMF;
import com.seldato.base.bean.BaseResponse;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.fennomex.step.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AppSettings;
import unnamed.OneSecondThrottle;
import unnamed.ToastUtils;
import unnamed.RewardDialogContent;
import unnamed.AdPreloader;
import unnamed.RewardCallback;
import unnamed.TtNativeExpressAdLoader;
import unnamed.PrefsManager;
import unnamed.CoinRewardAdDialog;
import unnamed.WheelNoWinDialog;
import unnamed.WheelAdManager;
import unnamed.CoinApi;
import unnamed.ResultCallback;
import unnamed.StatReporter;
import unnamed.WheelAdListener;

public class WheelSurfActivity extends BaseActivity implements  View.OnClickListener, WheelAdListener {

    /**
     * The caller's int is stored under "from" and read back in onCreate into fromSource, which
     * every StatReporter call here passes on.
     */
    public static void start(Activity ac, int from) {
        Intent iWheelSurf = new Intent(ac, WheelSurfActivity.class);
        iWheelSurf.putExtra("from", from);
        ac.startActivity(iWheelSurf);
    }

    private WheelSurfView wheelView;
    private TextView countText;
    private SimpleMarqueeView<String> marqueeView;
    private WheelAdManager adController;

    private TextView box1Text, box2Text, box3Text, box4Text;
    /**
     * Finished spins in this activity instance only. onCreate sets it to 0, so the box thresholds
     * in openBox count spins since the screen opened, not spins for the day.
     */
    private int spinCount;
    private LinearLayout  boxContainer;
    private FrameLayout adContainer;
    /**
     * These flags live only in memory and start false in each new instance. They are set only
     * after a successful coin grant in claimCoins.
     */
    private boolean box1Claimed, box2Claimed, box3Claimed, box4Claimed;

    /**
     * sliceColors, sliceTexts, sliceWins and the bitmap list in setupWheel each hold eight
     * entries, matching setmTypeNum(8), and all are indexed by slice.
     */
    Integer[] sliceColors = {
            Color.parseColor("#fbc6a9"),
            Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"),
            Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"),
            Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"),
            Color.parseColor("#ffdecc")};

    String[] sliceTexts = new String[]{
            "",
            "", "",
            "", "",
            "", "",
            ""};

    /**
     * A wheel position p (1 to 8) maps to sliceWins[p - 1], so positions 1, 3, 5 and 7 count as
     * wins and the even ones as losses.
     */
    boolean[] sliceWins = new boolean[]{
            true,false,true,false,true,false,true,false
    };

    private int fromSource;

    /**
     * Cleared when a rotation starts and set again in rotateEnd, so a second tap cannot start an
     * overlapping spin.
     */
    private boolean canSpin = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_surf);

        // The ad manager must exist before initViews, because setupAd inside it calls
        // adController.initNativeAd.
        adController = new WheelAdManager(this);
        adController.initAds(this);
        spinCount = 0;
        initViews();

        // 上一页信息
        if (getIntent().hasExtra("from")) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        // If the extra is absent, fromSource keeps its field default of 0. The -1 fallback applies
        // only when the key exists.
        StatReporter.reportLuckyWheel(6, fromSource, -1);

        // adLoader is created only when the "ad" preference is true; otherwise the field stays
        // null.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            adLoader = new TtNativeExpressAdLoader("YOUR_INTERSTITIAL_AD_ID", this);
            adLoader.loadAd(true);
        }


    }

    private void initViews() {
        // The "maxWhell" key with default 99 is read the same way here, in rotateBefore and in
        // onSpinResult, so the label, the spin check and the decrement all use the same target.
        int target = PrefsManager.getInstance().getInt("maxWhell", 99);
        countText = findViewById(R.id.tv_ac_wheel_surf_count_less);
        countText.setText(AppSettings.getWheelCount(target)+"");

        box1Text = findViewById(R.id.tv_ac_wheel_surf_box1);
        box2Text = findViewById(R.id.tv_ac_wheel_surf_box2);
        box3Text = findViewById(R.id.tv_ac_wheel_surf_box3);
        box4Text = findViewById(R.id.tv_ac_wheel_surf_box4);
        boxContainer =  findViewById(R.id.ll_ac_wheel_box_container);

        box1Text.setOnClickListener(this);
        box2Text.setOnClickListener(this);
        box3Text.setOnClickListener(this);
        box4Text.setOnClickListener(this);

        findViewById(R.id.iv_ac_wheel_surf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adContainer = findViewById(R.id.fl_ac_wheel_ad_container);
        setupAd();
        setupWheel();
        setupMarquee();
    }

    private void setupAd() {
        // The native ad area and the box row are shown one at a time: whichever one is visible,
        // the other is hidden.
        if (PrefsManager.getInstance().getBoolean("wheel_video_ad_enable", false)) {
            adContainer.setVisibility(View.VISIBLE);
            adController.initNativeAd(this, adContainer);
            boxContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.GONE);
            boxContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupWheel() {
        wheelView = findViewById(R.id.wheelSurfView_ac);
        List<Bitmap> drawables = new ArrayList<>();
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ico_jinbi));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new_user_reward));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ico_jinbi));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new_user_reward));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ico_jinbi));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new_user_reward));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ico_jinbi));
        drawables.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new_user_reward));

        // The icons are passed through the library's rotateBitmaps before going into the Builder,
        // keeping one entry per slice in the same order.
        List<Bitmap> bitmaps = WheelSurfView.rotateBitmaps(drawables);

        WheelSurfView.Builder config = new WheelSurfView.Builder()
                .setmColors(sliceColors)
                .setmDeses(sliceTexts)
                .setmIcons(bitmaps)
                .setmType(1)
                .setmTextColor(R.color.colorPrimaryDark)
                .setmTypeNum(8)
                .build();

        wheelView.setConfig(config);
        wheelView.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {
            }

            // Re-enables spinning and settles the result for the slice the wheel stopped on.
            @Override
            public void rotateEnd(int position, String des) {
                canSpin = true;
                onSpinResult(position);
                StatReporter.reportLuckyWheel(1, fromSource, -1);
            }

            @Override
            public void rotateBefore(ImageView ivPrompt) {
                // A tap that the throttle treats as too fast is ignored before any state changes.
                if (OneSecondThrottle.isRapidTap()) return;

                if (canSpin) {
                    int target = PrefsManager.getInstance().getInt("maxWhell", 99);
                    if (AppSettings.getWheelCount(target)>0){
                        // nextInt(6) + 1 gives a value from 1 to 6. For example, nextInt returning
                        // 0 makes startRotate(1), and nextInt returning 5 makes startRotate(6).
                        int random = new Random().nextInt(6) + 1;
                        wheelView.startRotate(random);
                        canSpin = false;
                    }else{
                        // When no spins remain, the wheel does not turn and canSpin stays true.
                        ToastUtils.show(getApplicationContext(), "今日次数已用完");
                    }

                }
            }
        });
    }

    private void setupMarquee() {
        List<String> messages = new ArrayList<>();
        // The strip shows this fixed list, repeated by the marquee; nothing here loads it from a
        // server.
        messages.add("151****2203"+"   抽到  "+"50金币 ");
        messages.add("136****7621"+"   抽到  "+"100金币 ");
        messages.add("186****2289"+"   抽到  "+"80金币 ");
        messages.add("131****8790"+"   抽到  "+"70金币 ");
        messages.add("189****0019"+"   抽到  "+"60金币 ");
        messages.add("159****3211"+"   抽到  "+"120金币 ");
        messages.add("155****2319"+"   抽到  "+"50金币 ");
        messages.add("131****3219"+"   抽到  "+"80金币 ");
        messages.add("132****1620"+"   抽到  "+"50金币 ");
        messages.add("152****3508"+"   抽到  "+"50金币 ");
        messages.add("152****5903"+"   抽到  "+"100金币 ");
        messages.add("136****3331"+"   抽到  "+"120金币 ");
        messages.add("189****0077"+"   抽到  "+"50金币 ");

        marqueeView = findViewById(R.id.speak_text);
        SimpleMF adapter = new SimpleMF<String>(this);
        adapter.setData(messages);
        marqueeView.setMarqueeFactory(adapter);
        marqueeView.startFlipping();
    }

    /**
     * Called once per finished spin. AppSettings.decrementWheelCount runs before the count text is
     * refreshed, so the label shows the value after this spin.
     */
    private void onSpinResult(int index) {
        int target = PrefsManager.getInstance().getInt("maxWhell", 99);
        // The count is spent when a spin ends rather than when it starts, so a spin interrupted
        // before rotateEnd spends nothing.
        AppSettings.decrementWheelCount(target);
        countText.setText(AppSettings.getWheelCount(target)+"");

        spinCount++;
        // refCount must be non-zero because it is the modulus divisor. With the default of 5,
        // setupAd runs again after spins 5, 10, 15 and so on, which re-reads
        // "wheel_video_ad_enable".
        int refCount = PrefsManager.getInstance().getInt("wheelRefCount", 5);
        if (spinCount%refCount==0){
            setupAd();
        }
        // The range check skips any position outside 1 to 8 (for example 0), so no dialog or ad
        // follows; the count and spinCount have still changed.
        if (index > 0 && index <= sliceWins.length) {
            if (sliceWins[index -1]){
                StatReporter.reportLuckyWheel(4, fromSource, -1);
                adController.showWheelInterstitial(this);
            }else {
                StatReporter.reportLuckyWheel(5, fromSource, -1);
                showResultDialog();
            }
        }
    }

    private void showResultDialog() {

        // A spin can end while the activity is closing, and a dialog must not be shown on a
        // finishing window.
        if (isFinishing()) return;

        WheelNoWinDialog dialog = new WheelNoWinDialog(this);
        dialog.setCancelable(false);
        dialog.setDoubleClickListener(new RewardDialogContent());
        dialog.show();
        // With "ad" on, both buttons lead to an ad flow before the dialog closes. With it off,
        // only the double button does, and close just dismisses.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            dialog.setDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adController.showCardAfterLoad(WheelSurfActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adController.openInsertCardActivity(WheelSurfActivity.this);
                    dialog.dismiss();
                }
            });
        }else{
            dialog.setDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    adController.showWheelCard(WheelSurfActivity.this);
                }
            });
            dialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flipping is paired with onStop so the marquee runs only while the screen is visible;
        // setupMarquee has already started it once during onCreate.
        marqueeView.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        spinCount = 0;
    }

    @Override
    public void onClick(View v) {
        if (OneSecondThrottle.isRapidTap()) return;

        // The box thresholds are 5, 20, 40 and 60 spins, and each passes its own index 1 to 4 so
        // claimCoins knows which flag to set.
        switch (v.getId()) {
            case R.id.tv_ac_wheel_surf_box1:
                if (!box1Claimed) {
                    openBox(5, 1);
                } else {
                    ToastUtils.show(getApplicationContext(), "奖励已领取");
                }
                break;
            case R.id.tv_ac_wheel_surf_box2:
                if (!box2Claimed) {
                    openBox(20, 2);
                } else {
                    ToastUtils.show(getApplicationContext(), "奖励已领取");
                }
                break;
            case R.id.tv_ac_wheel_surf_box3:
                if (!box3Claimed) {
                    openBox(40, 3);
                } else {
                    ToastUtils.show(getApplicationContext(), "奖励已领取");
                }
                break;
            case R.id.tv_ac_wheel_surf_box4:
                if (!box4Claimed) {
                    openBox(60, 4);
                } else {
                    ToastUtils.show(getApplicationContext(), "奖励已领取");
                }
                break;
            default:
                break;
        }
    }

    private void openBox(final int need, final int boxIndex) {
        // For example, after 7 spins box 1 (need 5) goes on to the ad, while box 2 (need 20) only
        // shows a toast.
        if (spinCount >= need) {
            // The reward callback is registered before showAd so it is in place when the ad
            // completes. onClose grants nothing and leaves the box unclaimed.
            AdPreloader.getInstance().setRewardCallback(new RewardCallback() {
                @Override
                public void onRewarded() {
                    claimCoins(need, boxIndex);
                    StatReporter.reportLuckyWheel(2, fromSource, boxIndex);
                }

                @Override
                public void onClose() {

                }
            });
            AdPreloader.getInstance().showAd(this);
        } else {
            ToastUtils.show(this, "连续抽奖"+need + "次才可以开启次宝箱哦");
        }
    }

    private void claimCoins(final int coins, final int boxIndex) {
        // Coins are credited only through this server call. On failure the flag stays false, so
        // the box can be tried again.
        new CoinApi().addPlaceGolds(coins, 206, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Both callbacks switch to the UI thread before touching fields, toasts or
                // dialogs, whichever thread the API calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (boxIndex) {
                            case 1:
                                box1Claimed = true;
                                break;
                            case 2:
                                box2Claimed = true;
                                break;
                            case 3:
                                box3Claimed = true;
                                break;
                            case 4:
                                box4Claimed = true;
                                break;default:break;
                        }
                        showRewardDialog(coins);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "金币奖励领取失败");
                    }
                });
            }
        });
    }

    TtNativeExpressAdLoader adLoader;

    private void showRewardDialog(int coins) {
        // The grant arrives asynchronously and may land after the user has left, so the dialog is
        // skipped if the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed())
            return;

        CoinRewardAdDialog dialog = new CoinRewardAdDialog(this);
        dialog.setAdSlotId("YOUR_RESULT_DIALOG_AD_ID");
        dialog.setCoinCount(coins);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The report is sent after super.onBackPressed, which starts finishing the activity;
        // leaving through the back icon calls finish directly and skips this report.
        StatReporter.reportLuckyWheel(3, fromSource, -1);
    }
}
