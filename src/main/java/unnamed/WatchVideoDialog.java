/*
 * Shows a dialog with a close icon and a watch-video button, and it cannot be closed by tapping
 * outside it. The button's listener can be set before or after the view exists: it is stored and
 * applied whenever the button is present. The layout is inflated on the first onCreateView call
 * and reused after that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

public class WatchVideoDialog extends BaseDialog {


    private ImageView closeIcon;
    private TextView watchVideoButton;
    private View rootView;
    private View.OnClickListener watchVideoListener;

    public WatchVideoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // The layout is inflated only once. The close icon's dismiss handler is attached only
        // then, so it is not replaced on later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_step_change_watchvideo, null);
            closeIcon = (ImageView) rootView.findViewById(R.id.iv_dialog_step_change_close);
            watchVideoButton = (TextView) rootView.findViewById(R.id.tv_dialog_step_change_watch_video);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatchVideoDialog.this.dismiss();
                }
            });
        }
        // Applies the stored listener again, which covers a setter called before the view existed.
        setWatchVideoListener(watchVideoListener);
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * A null listener is ignored and keeps the earlier one. It is attached to the button only once
     * the button has been found.
     */
    public WatchVideoDialog setWatchVideoListener(View.OnClickListener listener) {
        if (listener != null) {
            watchVideoListener = listener;
        }
        if (listener != null && watchVideoButton != null) {
            watchVideoButton.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void onShow() {

    }
}
