// Stand-in for the WheelSurf prize wheel's listener (com.cretin.www.wheelsruflibrary.listener.RotateListener):
// not served by Maven Central. WheelSurfView reports the end of a spin, each frame and a tap on GO through it.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);
}
