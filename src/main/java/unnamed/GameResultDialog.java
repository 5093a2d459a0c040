/*
 * Result dialog that inflates its layout once, keeps the views for later shows, and stores every
 * value set on it so that createView can re-apply them each time the dialog starts. Each setter
 * records its value and, once views exist, pushes it to them, so the setters work before and after
 * show in any order.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

/**
 * Result of a step-challenge round: title, picture and one button. The setters may be called
 * before or after show(); after show() they update the views at once.
 */
public class GameResultDialog extends BaseDialog {

    private View rootView;
    private TextView titleView;
    private ImageView imageView;
    private TextView confirmButton;

    private CharSequence title;
    private CharSequence confirmText;
    private int imageRes = R.mipmap.image_game_success;
    private View.OnClickListener confirmListener;

    public GameResultDialog(Context context) {
        super(context);
        // Applied in the constructor, before any content exists, so the no-title request on the
        // window still takes effect.
        setDialogStyle(new DialogStyle());
    }

    @Override
    public View createView() {
        // BaseDialog calls createView on every start; the null check keeps one inflated root and
        // its child views across repeated shows.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_result, null);
            titleView = rootView.findViewById(R.id.tv_dialog_game_result_title);
            imageView = rootView.findViewById(R.id.iv_dialog_game_result_image);
            confirmButton = rootView.findViewById(R.id.tv_dialog_game_result_confirm);
        }
        setTitle(title);
        setImageRes(imageRes);
        setConfirmText(confirmText);
        setOnConfirmListener(confirmListener);
        // Touches outside the card do not dismiss the dialog, so the user leaves through the
        // confirm button or the back key.
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null && confirmText != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        if (imageView != null) {
            imageView.setImageResource(imageRes);
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }
}
