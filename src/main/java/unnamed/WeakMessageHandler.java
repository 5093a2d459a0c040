/*
 * Passes each message to a callback held only weakly, so a pending message does not keep the
 * callback's owner alive. Once the callback is collected, messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    private final WeakReference<MessageCallback> listener;

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    /**
     * The caller must keep its own strong reference to the callback, or the callback can be
     * collected and its messages ignored. The handler binds to the current thread's looper.
     */
    public WeakMessageHandler(MessageCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback obj = listener.get();
        if (obj == null || msg == null) {
            return;
        }
        obj.onMessage(msg);
    }
}
