/*
 * A waiting dialog that the back key and outside touches cannot close, and whose top image spins
 * endlessly. onCreate removes the title and dims the screen behind the dialog. createView inflates
 * the layout, finds the image and starts the rotation before returning the view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fennomex.step.R;

public class WaitVideoDialog extends BaseDialog {
    private View contentView;
    private ImageView topImage;
    public WaitVideoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors in window setup are logged, so the dialog still opens without the dim.
        try {
            setNoTitle(true);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 0.85 leaves the content behind the dialog mostly dark; FLAG_DIM_BEHIND applies this
            // amount.
            lp.dimAmount = 0.85f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public View createView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wait_video,null);
        topImage = (ImageView) contentView.findViewById(R.id.iv_dialog_wait_video_top);



        // Must follow the findViewById above. If the image is missing, startAnimation throws and
        // startRotateAnimation logs the exception.
        startRotateAnimation();

        setCanceledOnTouchOutside(false);

        return contentView;
    }



    private void startRotateAnimation(){
        try {
            // Rotates a full turn about the image centre (pivots at half width and half height),
            // taking 2000 ms per turn and restarting from 0 forever.
            Animation dialog_wait_rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            dialog_wait_rotate.setRepeatCount(Animation.INFINITE);
            dialog_wait_rotate.setRepeatMode(Animation.RESTART);
            dialog_wait_rotate.setDuration(2000);

            topImage.startAnimation(dialog_wait_rotate);
        }catch (Exception e){
            LogUtil.logException(e);
        }
    }



    // 返回键不关闭
    @Override
    public void onBackPressed() {
    }
    /**
     * Empty; the animation is not stopped when the dialog hides.
     */
    @Override
    public void onHide() {

    }
}
