/*
 * A dialog whose two controls, a button and a close image, both just dismiss it. The view is
 * inflated once and reused when createView runs again, and outside touches never cancel the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

public class WheelNoWinAltDialog extends BaseDialog {
    private View contentView;
    private TextView doubleButton;
    private ImageView closeImage;


    public WheelNoWinAltDialog(Context context) {
        super(context);
    }


    @Override
    public View createView() {
        // The guard inflates the view and attaches its listeners only once, so repeated createView
        // calls return the same view without re-wiring it.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_no_win2, null);
            closeImage = contentView.findViewById(R.id.iv_dialog_wheel_no_win_close);
            doubleButton = contentView.findViewById(R.id.tv_dialog_wheel_btn_double);

            doubleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Set on every createView call, including calls that reuse the existing view.
        setCanceledOnTouchOutside(false);

        return contentView;
    }


    @Override
    public void onHide() {

    }
}
