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
    private int golds;
    private View.OnClickListener openListener;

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
        setGolds(golds);
        setOpenListener(openListener);
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Ignores a null listener. Before createView the listener is kept and attached when the view is
     * built.
     */
    public NewUserDialog setOpenListener(View.OnClickListener listener) {
        if (listener != null) {
            openListener = listener;
        }
        if (listener != null && openButton != null) {
            openButton.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void onDismissed() {

    }

    /**
     * A zero or negative count is ignored and leaves the layout's text. Before createView the count
     * is kept and shown when the view is built.
     */
    public NewUserDialog setGolds(int golds) {
        this.golds = golds;
        if (golds > 0 && goldsView != null) {
            goldsView.setText(String.valueOf(golds));
        }
        return this;
    }
}
