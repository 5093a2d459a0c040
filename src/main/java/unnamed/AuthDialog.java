/*
 * Shows the user-agreement consent dialog. createView inflates the layout only once and caches its
 * views. It wires the two agreement links to open their activities and makes cancel only show a
 * toast. The only way out is the confirm button, whose listener must be set through
 * setAutoListener before the first createView. Back presses and outside touches are both ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;
import com.fennomex.step.activity.PrivateActivity;
import com.fennomex.step.activity.ServerActivity;

/**
 * 授权对话框
 *
 * 用户协议授权弹窗。点击"取消"只提示需要授权，不会关闭弹窗。
 */
public class AuthDialog extends BaseDialog {

    /**
     * Cached root. createView builds and wires the views only while this is null, so every later
     * call returns the same tree.
     */
    private View rootView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView serverButton;
    private TextView privateButton;
    /**
     * Confirm handler. It is read only inside the first createView, so a listener set after that
     * is never attached, and confirm then does nothing.
     */
    private View.OnClickListener autoListener;

    public AuthDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.dialog_auth, null);
            cancelButton = (TextView) rootView.findViewById(R.id.dialog_auto_cancle);
            confirmButton = (TextView) rootView.findViewById(R.id.dialog_auto_ok);
            serverButton = (TextView) rootView.findViewById(R.id.tv_dialog_auth_server);
            privateButton = (TextView) rootView.findViewById(R.id.tv_dialog_auth_private);
            // Cancel never dismisses. It only shows a toast asking the user to agree, so the
            // dialog stays open until the confirm listener handles it.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getContext(), "请您同意授权，否则将无法使用走路赚钱呗APP功能");
                }
            });
            if (autoListener != null) {
                confirmButton.setOnClickListener(autoListener);
            }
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
        }
        // Outside touches are turned off on every call, together with the empty onBackPressed
        // below, so the dialog cannot be cancelled by the user.
        setCanceledOnTouchOutside(false);
        return rootView;
    }

    public void setAutoListener(View.OnClickListener listener) {
        this.autoListener = listener;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackPressed() {
    }
}
