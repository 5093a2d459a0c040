/*
 * Shows the wheel no-win result with a double button and a close image whose actions the caller
 * supplies. Listeners may be set before or after createView: the setters store them, and
 * createView reattaches the stored ones once its views exist. The button text depends on the
 * stored "ad" flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.step.R;

/**
 * 抽奖结果对话框
 */
public class WheelNoWinDialog extends BaseDialog {
    private View contentView;
    private TextView doubleButton;
    private ImageView closeImage;
    private View.OnClickListener doubleListener;
    private View.OnClickListener closeListener;


    public WheelNoWinDialog(Context context) {
        super(context);
    }


    @Override
    public View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_no_win, null);
            closeImage = contentView.findViewById(R.id.iv_dialog_wheel_no_win_close);
            doubleButton = contentView.findViewById(R.id.tv_dialog_wheel_btn_double);

            // The text is chosen only on first inflation, so a later change to the "ad" flag does
            // not update a view that is already built.
            if(PrefsManager.getInstance().getBoolean("ad",false)){
                doubleButton.setText("观看视频 领取翻倍卡");
            }else{
                doubleButton.setText("立即翻倍");
            }
        }

        // Reapplies the stored listeners; a listener set before the view existed reaches its
        // control only here.
        setDoubleClickListener(doubleListener);
        setCloseClickListener(closeListener);
        setCanceledOnTouchOutside(false);

        return contentView;
    }

    /**
     * Before createView the listener is kept and attached when the view is built. Returns this for
     * chaining.
     */
    public WheelNoWinDialog setDoubleClickListener(View.OnClickListener click){
        if (click != null) {
            doubleListener = click;
        }
        if(click != null && doubleButton != null){
            doubleButton.setOnClickListener(click);
        }
        return this;
    }
    /**
     * As with the double button, null is ignored and keeps the earlier listener, and the image is
     * wired only if createView has already run.
     */
    public WheelNoWinDialog setCloseClickListener(View.OnClickListener click){
        if (click != null) {
            closeListener = click;
        }
        if(click != null && closeImage != null){
            closeImage.setOnClickListener(click);
        }
        return this;
    }


    @Override
    public void onHide() {

    }
}
