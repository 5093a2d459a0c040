package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

public class NewUserDialog extends BaseDialog {

    private View rootView;
    private TextView goldsView;
    private ImageView openButton;

    public NewUserDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Views are inflated once; later createView calls return the same root view.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_user, null);
            openButton = rootView.findViewById(R.id.iv_dialog_new_user_open);
            goldsView = rootView.findViewById(R.id.tv_dialog_new_user_golds);
        }
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Does nothing until createView has run, and ignores a null listener.
     */
    public NewUserDialog setOpenListener(View.OnClickListener listener) {
        if (listener != null && openButton != null) {
            openButton.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void onDismissed() {

    }

    /**
     * A zero or negative count is ignored and leaves the layout's text. The call also does nothing
     * before createView.
     */
    public NewUserDialog setGolds(int golds) {
        if (golds > 0 && goldsView != null) {
            goldsView.setText(String.valueOf(golds));
        }
        return this;
    }
}
