/*
 * Shows a treasure-box prompt with the box count, an open button and a close icon. The chained
 * setters only take effect if they are called before the first createView. That call inflates the
 * layout once and caches the tree. Each createView call also starts an ad preload. Close dismisses
 * by default unless a close listener replaces that handler.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

/**
 * 宝箱开启弹窗
 */
public class BoxOpenDialog extends BaseDialog {

    /**
     * Cached root. Views, text and listeners are set up only on the first createView, while this
     * is null.
     */
    private View rootView;
    private TextView boxNumText;
    private int boxNumber;
    private ImageView closeButton;
    private TextView openButton;
    private View.OnClickListener openListener;
    private View.OnClickListener closeListener;

    public BoxOpenDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.dialog_box_open, null);
            boxNumText = (TextView) rootView.findViewById(R.id.tv_dialog_open_box_num);
            closeButton = rootView.findViewById(R.id.iv_dialog_box_open_close);
            // Default close handler. If closeListener is set, the next step replaces this handler,
            // and the dialog then closes only if that listener dismisses it.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (closeListener != null) {
                closeButton.setOnClickListener(closeListener);
            }
            // The text is written once, at first inflation. With boxNumber 3 it shows "+3", and a
            // later setBoxNumber does not refresh it.
            boxNumText.setText("+" + boxNumber);
            openButton = (TextView) rootView.findViewById(R.id.tv_dialog_open_box_button);
            // Without an open listener, the open button has no handler at all.
            if (openListener != null) {
                openButton.setOnClickListener(openListener);
            }
        }
        // This runs outside the null check, so every createView call starts a new preload, not
        // just the first.
        AdPreloader.getInstance().preload(getContext());
        setCanceledOnTouchOutside(false);
        setNoTitle(true);
        return rootView;
    }

    public BoxOpenDialog setBoxNumber(int count) {
        this.boxNumber = count;
        return this;
    }

    public BoxOpenDialog setOpenListener(View.OnClickListener listener) {
        this.openListener = listener;
        return this;
    }

    public BoxOpenDialog setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    @Override
    public void onHide() {
    }
}
