package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface AnimationListener {

    void onError(int type, String errorMsg);

    void onAnimationUpdate(ValueAnimator animator);

    void onImageReady(ImageView img);
}
