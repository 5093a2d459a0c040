/*
 * Sets up the process at launch. It starts analytics, stores the context and install channel, and
 * performs device login and preference loading in the main process only. It then starts the ad
 * SDKs with a channel mapping, turns on crash reporting with uploads from the main process, and
 * pins the font scale. As an activity lifecycle listener it counts started activities. When the
 * app comes back to the foreground after a configured idle time, it opens the launch screen again
 * marked as a hot start.
 */
package com.fennomex.step.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.lechuan.midunovel.view.FoxSDK;
import com.fennomex.step.activity.LaunchActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import unnamed.ChannelUtils;
import unnamed.ContextHolder;
import unnamed.LoginManager;
import unnamed.ProcessUtils;
import unnamed.StatusBarUtil;
import unnamed.TtAdSdkHelper;
import unnamed.PrefsManager;
import unnamed.LogUtil;
import unnamed.AppSettings;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private int activityCount;

    @Override
    public void onCreate() {

        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        super.onCreate();

        ContextHolder.setContext(this);

        StatusBarUtil.apply(this);

        // The channel is read once and stored. configureChannel and the crash reporter both read
        // it back from ContextHolder later in onCreate.
        ContextHolder.setChannel(ChannelUtils.getChannel(this));

        // Device login and preference loading run only in the main process. Other processes of the
        // app skip them, but they still start the ad, crash and font setup below.
        if (ProcessUtils.isMainProcess()) {
            LoginManager.requestDeviceLogin();
            PrefsManager.getInstance();
        }
        TtAdSdkHelper.init(this);
        // 适配渠道的广告
        configureChannel();

        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads are on when the process name equals the package name, or when it could not
        // be read and came back null.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        // The crash reporter is tagged with the same channel string stored above.
        CrashReport.setAppChannel(MyApplication.this, ContextHolder.getChannel());

        registerCallbacks();

        // The application registers itself, so the counting in onActivityStarted and
        // onActivityStopped covers every activity in this process.
        registerActivityLifecycleCallbacks(this);

        resetFontScale();

        FoxSDK.init(this);

        AppSettings.recordFirstDay();
    }

    /**
     * Maps the known channel codes to ad SDK channel numbers. The codes are all different, so at
     * most one setChannel call runs. An unknown channel leaves the SDK default.
     */
    private void configureChannel(){
        if ("1000006".equals(ContextHolder.getChannel())) {
            GlobalSetting.setChannel(8);
        } else if ("1000002".equals(ContextHolder.getChannel())) {
            GlobalSetting.setChannel(9);
        }

        if ("1000005".equals(ContextHolder.getChannel())) {
            GlobalSetting.setChannel(7);
        }

        if ("1000009".equals(ContextHolder.getChannel())) {
            GlobalSetting.setChannel(6);
        }
    }

    //修改字体不跟随系统适配
    private void resetFontScale(){
        // Sets fontScale on the current Configuration object and pushes it back with
        // updateConfiguration. Any exception is only logged, so startup continues.
        try {
            Resources res = getResources();
            if (res.getConfiguration().fontScale != 1.0f) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0f;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//设置字体
        // A reset happens only when the incoming scale differs from 1.0. The superclass is then
        // notified.
        if (newConfig.fontScale != 1.0f) {
            resetFontScale();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 创建监听器，但未注册
    private void registerCallbacks() {
        new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean success) {

            }
        };
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim strips characters up to a space, including
     * the trailing NUL separators. It returns null if the file cannot be read.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            LogUtil.logException(e);
        } finally {
            // The finally block closes the reader on both the return path and the error path. An
            // exception while closing is only logged.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }
        return null;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // activityCount is the number of started but not yet stopped activities. A change from 0
        // to 1 means the app has just come to the foreground.
        activityCount++;
        if (activityCount == 1) {

            long lastShowTime = AppSettings.getSplashTime();
            //默认: 3分钟
            int reshowTime = PrefsManager.getInstance().getInt("splash_reshow_time", 3);

            // The reshow interval is in minutes, and 60L keeps the multiplication in long. With
            // the default of 3, the limit is 180000 ms. If the last splash was more than that long
            // ago, LaunchActivity starts with hot=true.
            if (System.currentTimeMillis() - lastShowTime > reshowTime * 60L * 1000) {
                Intent intent = new Intent(activity, LaunchActivity.class);
                intent.putExtra("hot", true);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This balances onActivityStarted. A value of 0 means no activity of the app is visible,
        // so the next start counts as a return to the foreground.
        activityCount--;
        if (activityCount == 0) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
