/*
 * A dialog offering a speed-up, with a close button that dismisses it and a get button wired to a
 * listener supplied from outside.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

public class SpeedDialog extends BaseDialog {

    private View rootView;

    private ImageView closeButton;
    private TextView getButton;

    private View.OnClickListener addSpeedListener;

    public SpeedDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // The view is inflated and wired only once, then reused on later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_sport_speed, null);
            closeButton = (ImageView) rootView.findViewById(R.id.tv_dialog_sport_speed_close);
            getButton = (TextView) rootView.findViewById(R.id.tv_dialog_sport_speed_get);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The listener is read only here, so setAddSpeedListener must be called before
            // createView first runs. Later changes never reach the button.
            getButton.setOnClickListener(addSpeedListener);
        }
        // This runs on every call, so the outside-touch setting is reapplied even when the cached
        // view is returned.
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void onHide() {

    }

    public void setAddSpeedListener(View.OnClickListener addSpeedListener) {
        this.addSpeedListener = addSpeedListener;
    }
}
