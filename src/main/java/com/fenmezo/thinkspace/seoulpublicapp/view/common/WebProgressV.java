/*
 * Shows a half-size loading image that fades in and spins while a page loads. start plays one
 * animator set that, after a 1.2 second delay, fades the image in over 200 ms while it turns once
 * per second. stop fades the image out over 100 ms, and that animator's listener then forces it
 * transparent and cancels the set.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmezo.thinkspace.seoulpublicapp.R;
import com.fenmezo.thinkspace.seoulpublicapp.util.Param;

public class WebProgressV extends RelativeLayout {

    private static float SCALE = 0.5f;
    private static int START_DELAY = 1200;

    private ObjectAnimator alphaAni;
    private ObjectAnimator rotAni;
    private ObjectAnimator fadeOutAni;
    private AnimatorSet aniSet;
    private ImageView iv;

    public WebProgressV(Context context) {
        super(context);
        this.setLayoutParams(Param.FWW2());
        iv = new ImageView(context);
        iv.setImageResource(R.drawable.loading_img);
        iv.setScaleX(SCALE);
        iv.setScaleY(SCALE);
        iv.setAlpha(0f);
        this.addView(iv);

        alphaAni = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f);
        alphaAni.setInterpolator(new AccelerateInterpolator(1.2f));
        alphaAni.setDuration(200);

        // Only an end value is given, so the fade starts from the current alpha; if stop runs
        // during the start delay, the image fades from 0 to 0 and the cancel keeps it from ever
        // showing.
        fadeOutAni = ObjectAnimator.ofFloat(iv, "alpha", 0f);
        fadeOutAni.setInterpolator(new AccelerateInterpolator(1.2f));
        fadeOutAni.setDuration(100);
        // fadeOutListener is a field initializer, which Java runs before the constructor body, so
        // it is already non-null here.
        fadeOutAni.addListener(fadeOutListener);

        rotAni = ObjectAnimator.ofFloat(iv, "rotation", 0, 360f);
        rotAni.setInterpolator(new LinearInterpolator());
        // 1000 repeats of a one-second turn keep spinning for about 1001 seconds unless stop
        // cancels first.
        rotAni.setRepeatCount(1000);
        rotAni.setDuration(1000);

        aniSet = new AnimatorSet();
        aniSet.playTogether(alphaAni, rotAni);
        aniSet.setStartDelay(START_DELAY);
    }

    public void start() {
        aniSet.end();
        aniSet.start();
    }

    public void stop() {
        fadeOutAni.start();
    }

    private Animator.AnimatorListener fadeOutListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            iv.setAlpha(0);
            aniSet.cancel();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            iv.setAlpha(0);
            aniSet.cancel();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


}
