/*
 * Initializes the ad SDK once per process with a fixed configuration and hands out its manager.
 * init must run before getAdManager, which throws until the flag is set. The reward-ad singletons
 * call getAdManager in their constructors.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化
 */

public class TtAdSdkHelper {

    /**
     * Set only after TTAdSdk.init returns, so repeated init calls do nothing.
     */
    private static boolean sInit = false;

    public static TTAdManager getAdManager() {
        if (!sInit) {
            // Fails fast with an exception instead of calling into an SDK that was never set up.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化sdk
     */
    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * 初始化sdk
     */
    private static void initSdk(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("走路赚钱呗")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //关闭调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }
}
