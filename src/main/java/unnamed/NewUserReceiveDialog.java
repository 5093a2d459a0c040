/*
 * Shows a dialog with a gold amount and a clickable icon that cannot be closed by tapping outside
 * it. The amount and the icon's handler can be set before or after the view exists: each setter
 * stores its value and applies it only when the views are present, and onCreateView applies both
 * again after its first inflation. The layout is inflated on the first onCreateView call and
 * reused after that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

public class NewUserReceiveDialog extends BaseDialog {


    private ImageView wheelSurfIcon;
    private TextView goldsText;
    private View rootView;
    private int golds;
    private View.OnClickListener wheelSurfListener;

    public NewUserReceiveDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // The layout is inflated only once; later calls reuse the same root and child views.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_receive, null);
            wheelSurfIcon = (ImageView) rootView.findViewById(R.id.iv_dialog_new_user_receive_to_wheelsurf);
            goldsText = (TextView) rootView.findViewById(R.id.tv_dialog_new_user_golds);
        }
        // Applies the stored values again, so setters called before the views existed still take
        // effect.
        setGolds(golds);
        setWheelSurfClickListener(wheelSurfListener);
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * A null listener is ignored and keeps the earlier one. The listener is attached to the icon
     * only once onCreateView has found it.
     */
    public NewUserReceiveDialog setWheelSurfClickListener(View.OnClickListener listener) {
        if (listener != null) {
            wheelSurfListener = listener;
        }
        if (listener != null && wheelSurfIcon != null) {
            wheelSurfIcon.setOnClickListener(listener);
        }
        return this;
    }

    public NewUserReceiveDialog setGolds(int golds) {
        this.golds = golds;
        // The amount is always stored, but only a positive one is written to the text. For
        // example, setGolds(0) leaves the layout's own text showing.
        if (golds > 0 && goldsText != null) {
            goldsText.setText(String.valueOf(golds));
        }
        return this;
    }

    @Override
    public void onShow() {

    }
}
