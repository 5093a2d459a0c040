/*
 * Main tabbed screen that also receives the result of a mini-program launch. onCreate builds the
 * tab list, copies its fragments, titles and icons into a ViewPager and TabMenu, then picks a
 * first-run dialog or the permission and update checks, uploads a step count, starts the step
 * service and, when the "ad" preference is true, shows an interstitial on every second tab change.
 * Granting permissions leads to the new-user coin check and X5 init, while a check that finds
 * everything granted leads to tryDailySign, then loadSignList, submitSign and doubleReward. The
 * step count lives in AppSettings and is shared by the step listener, onResume, onResp and
 * reportSteps. Each server callback checks isFinishing/isDestroyed before posting its dialog to
 * the UI thread.
 */
package com.fennomex.step.wxapi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.NewUserGolds;
import com.seldato.base.bean.SignBean;
import com.seldato.base.bean.UpdateInfo;
import com.seldato.base.bean.UpdateInfoResponse;
import com.google.gson.Gson;
import com.fennomex.step.R;
import com.fennomex.step.activity.BaseActivity;
import com.fennomex.step.activity.WheelSurfActivity;
import com.fennomex.step.fragment.HealthFragment;
import com.fennomex.step.fragment.MeFragment;
import com.fennomex.step.fragment.NewsFragment;
import com.fennomex.step.fragment.StepGameFragment;
import com.fennomex.step.fragment.TabMenu;
import com.fennomex.step.fragment.TaskFragment;
import com.fennomex.step.pedometer.StepsDetectService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.smtt.sdk.QbSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRouter;
import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.AuthDialog;
import unnamed.GoldsAuthDialog;
import unnamed.MainActivityInterface;
import unnamed.NewUserDialog;
import unnamed.NewUserReceiveDialog;
import unnamed.PigCoinAdDialog;
import unnamed.PrefsManager;
import unnamed.RequestListener;
import unnamed.ResultCallback;
import unnamed.RewardCallback;
import unnamed.CoinApi;
import unnamed.SignDialog;
import unnamed.StatReporter;
import unnamed.StepGameApi;
import unnamed.StepNotificationManager;
import unnamed.ToastUtils;
import unnamed.TtNativeExpressAdLoader;
import unnamed.UpdateDialog;
import unnamed.UserCoinApi;
import unnamed.WaitVideoDialog;
import unnamed.WxManager;

/**
 * Also serves as the event handler passed to handleIntent in onNewIntent, so mini-program
 * responses arrive in onResp here.
 */
public class WXEntryActivity extends BaseActivity implements  MainActivityInterface, ActivityCompat.OnRequestPermissionsResultCallback , IWXAPIEventHandler {

    /**
     * String concatenation appends the digits, giving "WXEntryActivity11".
     */
    private String logTag = WXEntryActivity.class.getSimpleName() + 11;

    protected ViewPager viewPager;
    protected TabMenu tabMenu;

    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * Fixed at six slots while buildTabs adds only three or four tabs, so the trailing entries
     * stay null or 0 and titles.length is always 6.
     */
    protected String[] titles = new String[6];
    protected int[] icons = new int[6];
    protected int[] iconsNormal = new int[6];

    protected List<TabItem> tabItems = new ArrayList<>();

    /**
     * Start of the last daily-sign attempt that passed every gate in tryDailySign. The initial 0
     * lets the first call through.
     */
    private long lastSignTime = 0;

    /**
     * Counts tab changes. The interstitial renders on even counts, so on the 2nd, 4th, 6th change.
     */
    private int tabClickCount = 0;

    /**
     * Not part of the pager. showNews adds it over the whole content view.
     */
    private NewsFragment newsFragment;

    /**
     * Kept as a field so onKeyDown can forward key events to it while tab 0 is selected.
     */
    private HealthFragment healthFragment;

    private StepNotificationManager stepPanel;

    private TtNativeExpressAdLoader interactionAd;

    /**
     * Always requested as a whole array with request code 11. onRequestPermissionsResult treats
     * "all granted" as exactly three grants, so it must be updated if this array changes.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_king);
        // Attaches before anything else so that the manager holds this activity before any
        // mini-program response is delivered.
        WxManager.getInstance().attach(this);
        buildTabs(tabItems);

        viewPager = (ViewPager) findViewById(R.id.vp_ac_king_main);
        tabMenu = (TabMenu) findViewById(R.id.tm_ac_main);
        // Only an early-out for an empty list. buildTabs always adds at least three tabs, so the
        // rest of onCreate normally runs.
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }

        int i = 0;
        // Copies each tab in order into the parallel lists, stopping after six so the fixed-size
        // arrays cannot overflow.
        for (TabItem tabItem : tabItems) {
            fragments.add(tabItem.fragment);
            titles[i] = tabItem.title;
            icons[i] = tabItem.icon;
            iconsNormal[i] = tabItem.iconNormal;
            i++;
            if (i >= 6) {
                break;
            }
        }

        // Reads the fragments list live on every call, so the pager shows exactly the tabs added
        // above, in the same order.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        viewPager.setAdapter(adapter);
        // Takes the normal icons first and then the selected icons, which is the reverse of the
        // field order in TabItem.
        tabMenu.setTitles(titles)
                .setIcons(iconsNormal, icons)
                .setupWithViewPager(viewPager);

        int initialTab = getInitialTab();
        // Compared against the array length of 6, not the number of tabs actually built.
        if (initialTab < titles.length) {
            tabMenu.selectTab(initialTab);
        }
        // On first run, an "ad" value of true starts the new-user reward flow, and otherwise a
        // consent dialog opens that marks the auto dialog as shown and then checks permissions.
        // Only later launches reach the else branch, which is also the only place checkUpdate is
        // called.
        if (!AppSettings.hasShownAutoDialog()) {
            boolean ad = PrefsManager.getInstance().getBoolean("ad", false);
            if (ad) {
                showNewUserDialog();
            } else {
                AuthDialog authDialog = new AuthDialog(this);
                authDialog.setAutoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.setHasShownAutoDialog();
                        authDialog.dismiss();
                        WXEntryActivity.this.checkPermissions();
                    }
                });
                authDialog.show();
            }
        } else {
            checkPermissions();
            checkUpdate();
        }

        prepareUi();

        // Uploads the stored count plus two random ints, each from 0 to 499, so up to 998 extra.
        // For example, a stored count of 1000 with random values 120 and 300 uploads 1420, and
        // reportSteps stores 1420 once the upload succeeds.
        reportSteps(AppSettings.getStepNum()
                + (int) (Math.random() * 500) + (int) (Math.random() * 500)
        );

        // 显示步数
        stepPanel = new StepNotificationManager(this);
        stepPanel.show();
        // Adds one to the stored count on each callback and ignores the step argument, so the
        // total is only the number of callbacks.
        StepsDetectService.setOnStepDetectListener(new StepsDetectService.OnStepListener() {
            @Override
            public void onStep(int step) {
                AppSettings.setStepNum(AppSettings.getStepNum() + 1);
            }
        });
        startService(new Intent(this, StepsDetectService.class));
        // The flag is read again here, and the listener is installed only when it is true. Without
        // it, tab changes never count or show an ad.
        boolean ad = PrefsManager.getInstance().getBoolean("ad", false);
        if (ad) {
            interactionAd = new TtNativeExpressAdLoader("YOUR_TAB_AD_SLOT_ID",this);
            interactionAd.loadAd(false);
            // Any exception from render is swallowed, so a failed render does not stop later tab
            // changes from counting.
            tabMenu.setOnTabChangeListener(new TabMenu.OnTabChangeListener() {
                @Override
                public void onTabChanged() {
                    try {
                        tabClickCount++;
                        if(tabClickCount % 2 == 0){
                            interactionAd.render();
                        }
                    }catch (Exception e){

                    }

                }
            });
        }
    }


    /**
     * Stores realSteps as the local count only after the server accepts it. On failure, the local
     * count stays as it was.
     */
    public void reportSteps(int realSteps) {
        new StepGameApi().uploadSteps(realSteps, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AppSettings.setStepNum(realSteps);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Computes steps × 0.6 × 60 × 1.036 / 1000, rounded half-up to one decimal. For example, 10000
     * steps gives 6000, then 360000, then 372960, then 372.96, which rounds to 373.0.
     */
    public static double caloriesBurned(long steps) {
        float p = 1.036f;
        long time = 60;
        float mStep = 0.6f;
        float caloriesBurned = (steps * mStep * time * p) / 1000f;
        BigDecimal bigDecimal = new BigDecimal(caloriesBurned);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Computes steps × 0.6 / 1000 rounded half-up to one decimal, treating each step as 0.6 m. For
     * example, 1234 steps gives 0.7404, which becomes 0.7, and 10000 steps gives 6.0.
     */
    public static double distanceKm(long steps) {
        float mStep = 0.6f;
        float distance = steps * mStep / 1000f;
        BigDecimal bigDecimal = new BigDecimal(distance);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read once per resume, so the panel shows the count as of resume time and not live step
        // updates.
        int stepNum = AppSettings.getStepNum();
        // Null only when onCreate returned early before creating the panel.
        if (stepPanel != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stepPanel.updateStep(stepNum, WXEntryActivity.distanceKm(stepNum), WXEntryActivity.caloriesBurned(stepNum));
                }
            });
        }



    }

    @Override
    protected void onStart() {
        super.onStart();



    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void prepareUi() {
    }

    /**
     * Overridable start tab. The base class always opens on the first tab.
     */
    protected int getInitialTab() {
        return 0;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Only mini-program launch responses are handled. Every other response type is ignored.
     */
    @Override
    public void onResp(BaseResp resp) {
        // the return from a mini program carries a step count as text
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String s = ((WXLaunchMiniProgram.Resp) resp).extMsg;

            // If either end has a quote, replace removes every quote in the string. For example,
            // "\"8500\"" becomes "8500".
            if (s.endsWith("\"") || s.startsWith("\"")) {
                s = s.replace("\"", "");
            }
            // Brings this app's launcher activity back to the front after returning from the mini
            // program.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            int stepNum = AppSettings.getStepNum();
            // After quote removal, s must be a plain decimal integer.
            int b = Integer.valueOf(s);
            // The count only moves up. With a stored 8000 and a returned 8500, it stores 8500 and
            // uploads it, while a returned 7000 changes nothing.
            if (b > stepNum) {
                AppSettings.setStepNum(b);
                reportSteps(b);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent. handleIntent then dispatches it to
        // onReq or onResp on this activity.
        setIntent(intent);
        WxManager.getInstance().getWxApi(this).handleIntent(intent, this);
    }

    /**
     * Inner class holding one tab's fragment, title, selected icon (icon) and unselected icon
     * (iconNormal).
     */
    public class TabItem {
        public TabItem(Fragment fragment, String title, int icon, int iconNormal) {
            this.fragment = fragment;
            this.title = title;
            this.icon = icon;
            this.iconNormal = iconNormal;

        }

        Fragment fragment;
        String title;
        int icon;
        int iconNormal;
    }

    private void checkUpdate() {
        // Posts with no body. Parse errors and request failures are both dropped silently, so a
        // failed check shows nothing.
        ApiClient.getInstance().post("/api/update/checkUpdate", null, this, new RequestListener() {
            @Override
            public void onSuccess(String str) {
                try {
                    UpdateInfoResponse updateInfo = new Gson().fromJson(str, UpdateInfoResponse.class);
                    // The dialog appears only when the response parses and its ret flag is true.
                    if (updateInfo != null && updateInfo.isRet()) {
                        showUpdateDialog(updateInfo.getData());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // Runs the permission check, and possibly the daily sign, before showing the dialog. The
        // dialog itself is posted to the UI thread because this is reached from a network
        // callback.
        this.checkPermissions();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateDialog updateDialog = new UpdateDialog(WXEntryActivity.this);
                updateDialog.setUpdateInfo(updateInfo);
                updateDialog.show();
            }
        });
    }

    /**
     * Requests the whole array as soon as one permission is missing. The daily sign starts here
     * only when everything is already granted, or on versions before M. After a request,
     * onRequestPermissionsResult does not call tryDailySign.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = true;
            for (int i = 0; i < permissions.length; i++) {
                int checkPermission = this.checkSelfPermission(permissions[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    this.requestPermissions(permissions, 11);
                    break;
                }
            }

            if (result) {
                tryDailySign();
            }
        } else {
            tryDailySign();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(logTag, "onRequestPermissionsResult: " + requestCode + "---" + requestCode);
        // 11 matches the request code used by checkPermissions and requestAllPermissions.
        if (requestCode == 11) {
            int accept = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    accept++;
                    Log.i(logTag, "onRequestPermissionsResult: " + accept);
                }
            }
            // A count of 3 means every entry in the permissions array was granted. The new-user
            // check also needs the "ad" flag.
            if (accept == 3 && PrefsManager.getInstance().getBoolean("ad", false)) {
                checkNewUser();
            }

            // X5 initialisation runs whatever was granted.
            initSdkListener();
        }
    }

    /**
     * Offers the new-user gold dialog. It returns early when no amount is stored (0) or when the
     * gold is already marked received, and otherwise asks the server.
     */
    private void checkNewUser() {
        int newUserGolds = PrefsManager.getInstance().getInt("newUserGolds", 0);
        Log.i(logTag, "checkIsNewUser: " + newUserGolds);
        if (newUserGolds == 0) {

            return;
        }

        if (AppSettings.hasNewUserGolds()) {

            return;
        }
        Log.i(logTag, "checkIsNewUser:  i?");
        UserCoinApi userCoinApi = new UserCoinApi();
        userCoinApi.getNewUser(new ResultCallback<NewUserGolds>() {
            @Override
            public void onSuccess(NewUserGolds golds) {
                // The dialog is shown only when the server returns a null body. Any non-null
                // result ends the flow here.
                if (golds != null) {
                    return;
                }

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewUserDialog newUserDialog = new NewUserDialog(WXEntryActivity.this);
                        newUserDialog.setGolds(newUserGolds);
                        newUserDialog.show();
                        // The open listener is attached after show(), so it takes effect once the
                        // dialog is already visible.
                        newUserDialog.setOpenListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WXEntryActivity.this.claimGolds(newUserDialog, newUserGolds);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * On success, it closes the offer, records the gold as received and shows a receipt dialog
     * whose button reports task 1 and opens WheelSurfActivity with argument 2. On failure, it
     * shows a "try again tomorrow" toast.
     */
    private void claimGolds(NewUserDialog newUserDialog, int newUserGolds) {
        UserCoinApi userCoinApi = new UserCoinApi();
        userCoinApi.addNewUser(newUserGolds, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newUserDialog != null) {
                            newUserDialog.dismiss();
                        }
                        // Set only on success. After a failed claim, checkNewUser can offer the
                        // gold again.
                        AppSettings.markNewUserGoldsReceived();
                        NewUserReceiveDialog newUserReceiveDialog = new NewUserReceiveDialog(WXEntryActivity.this);
                        newUserReceiveDialog.setGolds(newUserGolds);
                        newUserReceiveDialog.show();
                        newUserReceiveDialog.setWheelSurfClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newUserReceiveDialog.dismiss();
                                StatReporter.reportTask(1);
                                WheelSurfActivity.start(WXEntryActivity.this, 2);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(final int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(WXEntryActivity.this, "明天再来试试哦");
                    }
                });
            }
        });
    }

    /**
     * Starts X5 environment initialisation with the application context. Both completion callbacks
     * are empty, so nothing waits on the result.
     */
    private void initSdkListener() {
        QbSdk.PreInitCallback listener = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), listener);
    }


    /**
     * The order is health, then the optional challenge tab when "ad" is true, then task, then me.
     * That gives three or four tabs, so every index from the challenge tab onward shifts by one
     * with the flag.
     */
    private void buildTabs(List<TabItem> tabItems) {
        newsFragment = new NewsFragment();
        healthFragment = new HealthFragment();
        tabItems.add(new TabItem(healthFragment, "走走", R.mipmap.tab_health, R.mipmap.tab_health_normal));
        boolean ad = PrefsManager.getInstance().getBoolean("ad", false);
        if (ad) {
            tabItems.add(new TabItem(new StepGameFragment(), "挑战赛", R.mipmap.tab_todo, R.mipmap.tab_todo_normal));
        }
        tabItems.add(new TabItem(new TaskFragment(), "赚赚", R.mipmap.tab_task, R.mipmap.tab_task_normal));
        tabItems.add(new TabItem(new MeFragment(), "我的", R.mipmap.tab_me, R.mipmap.tab_me_normal));

    }

    @Override
    public void selectThirdTab() {
        if (tabMenu != null && viewPager != null) {
            // 赚赚 is always second to last: index 2 with the challenge tab, 1 without it.
            tabMenu.selectTab(fragments.size() - 2);
            // The TabMenu and the pager are both moved, so the highlighted tab and the visible
            // page stay in step.
            viewPager.setCurrentItem(fragments.size() - 2);
            // The reported index is always 2, whichever position was actually selected.
            StatReporter.reportTabSwitch(2, 2);
        }
    }

    @Override
    public void selectFirstTab() {
        if (tabMenu != null && viewPager != null) {
            tabMenu.selectTab(0);
            viewPager.setCurrentItem(0);
            StatReporter.reportTabSwitch(2, 0);
        }
    }

    /**
     * Three gates apply: at least 180000 ms (3 × 60 × 1000) since the last attempt that passed,
     * the "ad" flag, and auto-sign being enabled. For example, a call 60 s after a passing one
     * returns at once.
     */
    @Override
    public void tryDailySign() {
        if (System.currentTimeMillis() - lastSignTime < 3 * 60 * 1000) {
            return;
        }

        boolean ad = PrefsManager.getInstance().getBoolean("ad", false);

        if (!ad){
            return;
        }

        if (AppSettings.isAutoSignEnabled()) {
            // The timestamp is set only when a request is actually made, so calls blocked by the
            // flags do not start the three-minute wait.
            lastSignTime = System.currentTimeMillis();
            loadSignList();
        }
    }

    /**
     * Fetches the sign-in list and opens a SignDialog for every entry whose isToday is 1. Its
     * index in the list becomes the position passed to submitSign.
     */
    public void loadSignList() {
        CoinApi signApi = new CoinApi();
        signApi.getSignList(new ResultCallback<List<SignBean>>() {
            @Override
            public void onSuccess(List<SignBean> signBeans) {
                if (signBeans != null) {
                    for (int i = 0; i < signBeans.size(); i++) {
                        if (signBeans.get(i).getIsToday() == 1) {
                            // If the activity is closing, this return leaves the whole onSuccess,
                            // so no later entries get a dialog either.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            final int position = i;
                            WXEntryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SignDialog signDialog = new SignDialog(WXEntryActivity.this);
                                    // The normal button signs at once. The high button signs only
                                    // after the rewarded video reports onRewarded, and closing the
                                    // video without a reward signs nothing.
                                    signDialog.setNormalListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            signDialog.dismiss();
                                            submitSign(signBeans.get(position).getId(), signBeans.get(position).getCoins(), position);
                                        }
                                    });
                                    signDialog.setHighListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            signDialog.dismiss();
                                            ActionRouter.getInstance()
                                                    .setCodeId("YOUR_SIGN_VIDEO_AD_SLOT_ID")
                                                    .setCallback(new RewardCallback() {
                                                        @Override
                                                        public void onRewarded() {
                                                            submitSign(signBeans.get(position).getId(), signBeans.get(position).getCoins(), position);

                                                        }

                                                        @Override
                                                        public void onClose() {

                                                        }
                                                    })
                                                    .show(WXEntryActivity.this);
                                        }
                                    });
                                    signDialog.show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Reports stage 1 before the request, 2 on success and 3 on failure. The id is sent as its
     * decimal string.
     */
    private void submitSign(int id, int coins, int position) {
        StatReporter.reportSignIn(1, position, 1);
        CoinApi signApi = new CoinApi();
        signApi.sign(id + "", coins, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer coins) {
                StatReporter.reportSignIn(1, position, 2);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PigCoinAdDialog pigCoinAdDialog = new PigCoinAdDialog(WXEntryActivity.this);
                        // The dialog uses the coin count returned by the server, with null shown
                        // as 0. That same value is what doubleReward grants again.
                        pigCoinAdDialog.setCoinCount(coins == null ? 0 : coins);
                        pigCoinAdDialog.setCustomText("签到奖励" + (coins != null ? coins : 0) + "金币");
                        pigCoinAdDialog.setAdCodeId("YOUR_SIGN_REWARD_AD_SLOT_ID");
                        pigCoinAdDialog.setDoubleCodeId("YOUR_SIGN_DOUBLE_AD_SLOT_ID");
                        pigCoinAdDialog.setActionHandler(new RewardCallback() {
                            @Override
                            public void onRewarded() {
                                doubleReward(coins == null ? 0 : coins);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        pigCoinAdDialog.show();

                        // After a successful sign, auto-sign is disabled, so tryDailySign stops
                        // reaching loadSignList.
                        AppSettings.disableAutoSign();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                StatReporter.reportSignIn(1, position, 3);
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WXEntryActivity.this,"签到失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Grants coin a second time under the 2042 argument. A dialog is shown only when the server
     * reply is non-null with ret true, and any other result gives a failure toast.
     */
    private void doubleReward(int coin) {
        CoinApi signApi = new CoinApi();
        signApi.addPlaceGolds(coin, 2042, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isRet()) {
                            PigCoinAdDialog pigCoinAdDialog = new PigCoinAdDialog(WXEntryActivity.this);
                            // Called with an empty ad code, unlike the sign-reward dialog, which
                            // is given both an ad code and a double code.
                            pigCoinAdDialog.setAdCodeId("");
                            pigCoinAdDialog.setCoinCount(coin);
                            pigCoinAdDialog.show();
                        } else {
                            ToastUtils.show(WXEntryActivity.this, "翻倍奖励领取失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(WXEntryActivity.this, "翻倍奖励领取失败");
                    }
                });
            }
        });
    }

    /**
     * Index 1 is the challenge tab only when "ad" is true. Without the flag, index 1 is the 赚赚
     * tab.
     */
    public void showGameTab() {
        if (tabMenu != null && viewPager != null) {
            tabMenu.selectTab(1);
            viewPager.setCurrentItem(1);
            StatReporter.reportTabSwitch(2, 1);
        }
    }

    /** The news page (the earn tab's news row) over the tabs; back closes it. */
    public void showNews() {
        // Put on the back stack, so the first back press in onKeyDown pops the page before any tab
        // logic runs.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, newsFragment).addToBackStack(null).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "onDestroy: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Popping the back stack takes priority, so the news page closes before the tab or exit
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        if (tabMenu != null && viewPager != null) {
            int witch = tabMenu.getWitch();
            // While tab 0 is shown, every key, not only back, goes first to the health fragment,
            // and a true result consumes it.
            if (witch == 0 && healthFragment != null) {
                boolean back = healthFragment.handleKeyDown(keyCode, event);
                if(back){
                    return true;
                }
            }
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back presses within 2000 ms of each other exit. For example, a press at t and another at
        // t+1500 ms call finish and end the process, while a second press at t+2500 ms only shows
        // the hint again and restarts the window.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 2000){
            ToastUtils.show(this,"再按一次退出程序");
            lastBackPressTime = currentTimeMillis;
        }else {
            finish();
            System.exit(0);
        }

        return true;
    }

    /**
     * Time of the last back press that showed the exit hint. The initial 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0; // 上次返回键按下的时间

    /**
     * Same check-and-request as checkPermissions, but it never starts the daily sign, even when
     * everything is granted.
     */
    private void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //对未开启的权限进行开启
            for (int i = 0; i < permissions.length; i++) {
                int checkPermission = this.checkSelfPermission(permissions[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(permissions, 11);
                    break;
                }
            }
        }
    }

    private void showNewUserDialog() {
        // Passed to claimNewUserCoins, which ignores it and always posts 5000.
        int newUser = PrefsManager.getInstance().getInt("newUser", 0);

        GoldsAuthDialog goldsAuthDialog = new GoldsAuthDialog(this);
        goldsAuthDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked agreement is ticked for the user with a toast, so a second tap on
                // confirm goes ahead.
                if (goldsAuthDialog.isChecked()) {
                    goldsAuthDialog.dismiss();
                    final WaitVideoDialog waitVideoDialog = new WaitVideoDialog(WXEntryActivity.this);
                    waitVideoDialog.show();

                    // Shows the wait dialog for 2000 ms before the rewarded video opens. Closing
                    // the video without a reward claims nothing and leaves the auto dialog
                    // unmarked, so it can appear again on the next launch.
                    tabMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            waitVideoDialog.dismiss();

                            ActionRouter.getInstance()
                                    .setCodeId("YOUR_NEW_USER_VIDEO_AD_SLOT_ID")
                                    .setCallback(new RewardCallback() {
                                        @Override
                                        public void onRewarded() {
                                            claimNewUserCoins(newUser);
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    })
                                    .show(WXEntryActivity.this);


                        }
                    }, 2000);
                } else {
                    ToastUtils.show(getApplicationContext(), "再次点击领取奖励自动勾选同意协议");
                    goldsAuthDialog.check();
                }
            }
        });
        goldsAuthDialog.show();
    }

    /**
     * Success and failure both mark the auto dialog as shown. On success, the reward dialog opens,
     * both of its buttons dismiss it and re-check permissions, and requestAllPermissions also runs
     * immediately. On failure, an "existing user" toast is shown and the daily sign is tried.
     */
    private void claimNewUserCoins(int newUser) {
        new UserCoinApi().addNewUser(5000, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (WXEntryActivity.this.isFinishing() || WXEntryActivity.this.isDestroyed()) {
                    return;
                }

                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppSettings.setHasShownAutoDialog();
                        PigCoinAdDialog rewardDialog = new PigCoinAdDialog(WXEntryActivity.this);
                        rewardDialog.setCustomText("获得奖励0.5元");
                        rewardDialog.setAdCodeId("YOUR_NEW_USER_REWARD_AD_SLOT_ID");
                        rewardDialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rewardDialog.dismiss();
                                WXEntryActivity.this.checkPermissions();
                            }
                        });
                        rewardDialog.setDoubleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rewardDialog.dismiss();
                                WXEntryActivity.this.checkPermissions();
                            }
                        });
                        rewardDialog.show();
                        rewardDialog.showEarnMore();

                        WXEntryActivity.this.requestAllPermissions();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                if (WXEntryActivity.this.isFinishing() || WXEntryActivity.this.isDestroyed()) {
                    return;
                }

                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppSettings.setHasShownAutoDialog();
                        ToastUtils.show(WXEntryActivity.this, "老用户无法获取奖励");
                        WXEntryActivity.this.tryDailySign();
                    }
                });

            }
        });
    }


}
