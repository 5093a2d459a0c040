package unnamed;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the Tencent X5 (TBS) web core through QbSdk and reports back to an InitListener.
 */
public class SdkInitializer {

    public interface InitListener {
        /** The X5 core finished its initialisation. */
        void onSuccess();

        /** The X5 web view is ready; false means the system WebView is used instead. */
        void onResult(boolean success);
    }

    public static void initialize(Context context, final InitListener listener) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                listener.onSuccess();
            }

            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                listener.onResult(x5Loaded);
            }
        });
    }
}
