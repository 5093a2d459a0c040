/*
 * Shows a consent dialog with a checkbox icon, two agreement links and a confirm button.
 * createView inflates the layout again and rewires it on every call. Tapping the icon toggles the
 * checked flag, which the confirm listener can read through isChecked. That listener must be set
 * through setConfirmListener before createView. Neither the back key nor outside touches close the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;
import com.fennomex.step.activity.PrivateActivity;
import com.fennomex.step.activity.ServerActivity;

/**
 * 金币授权对话框
 *
 * 用户协议授权弹窗，带勾选框。
 */
public class GoldsAuthDialog extends BaseDialog {

    private View rootView;
    private ImageView checkIcon;
    private TextView privateButton;
    private TextView serverButton;
    private TextView confirmButton;
    private View.OnClickListener confirmListener;
    /**
     * Consent state. Only a tap on the icon or a call to check() changes it, so it survives
     * createView inflating the layout again.
     */
    private boolean checked = false;

    public GoldsAuthDialog(Context context) {
        super(context);
    }

    @Override
    public void onHide() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setNoTitle(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the background to 0.75. A failure while changing the window is logged and not
            // thrown.
            lp.dimAmount = 0.75F;
            getWindow().setAttributes(lp);
            // FLAG_DIM_BEHIND makes the 0.75 dimAmount take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onBackPressed() {
    }

    public GoldsAuthDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_golds_auth, null);
        checkIcon = rootView.findViewById(R.id.iv_dialog_golds_auth_check);
        privateButton = rootView.findViewById(R.id.tv_dialog_golds_private);
        serverButton = rootView.findViewById(R.id.tv_dialog_golds_users);
        confirmButton = rootView.findViewById(R.id.tv_dialog_golds_auth);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle. A checked box goes back to the default image and false; an unchecked box
                // shows the selected image and true.
                if (checked) {
                    checkIcon.setImageResource(R.mipmap.icon_surprise_red_daily_default);
                    checked = false;
                    return;
                }
                checkIcon.setImageResource(R.mipmap.icon_surprise_red_daily_selected);
                checked = true;
            }
        });
        privateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivateActivity.class);
                getContext().startActivity(intent);
            }
        });
        serverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ServerActivity.class);
                getContext().startActivity(intent);
            }
        });
        // Without a listener, confirm does nothing. Confirm is not blocked while the box is
        // unchecked, so the listener must test isChecked itself.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Marks consent from code. Call it after createView. Before that, checkIcon is null, the
     * exception is logged, and checked stays false.
     */
    public void check() {
        try {
            checkIcon.setImageResource(R.mipmap.icon_surprise_red_daily_selected);
            checked = true;
        }
        catch (Exception e) {
            LogUtil.error(e);
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
