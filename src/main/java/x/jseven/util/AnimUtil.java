/*
 * Plays short one-off animations on a view. Two variants scale a view out to a given factor and
 * back on both axes; one of them also reports to a listener. A third grows a visible view while
 * fading it, then hides it. The click variants use the property-animation library, so the view's
 * scaleX/scaleY values really change. The hide variant uses the older view Animation framework,
 * which only changes how the view is drawn until the end callback sets it GONE. The calls share no
 * state.
 */
package x.jseven.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimUtil {

    /**
     * 点击动画效果
     *
     * @param v
     * @param scale 伸缩比例
     */
    public static void clickAnim(final View v, float scale, int duration) {
        // With a repeat count of 1 in REVERSE mode, the animator runs 1→scale and then scale→1, so
        // the view ends at its original size; e.g. scale 0.9 shrinks it to 90% and brings it back.
        ValueAnimator scaleAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1, scale);
        scaleAnimatorX.setRepeatCount(1);
        scaleAnimatorX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1, scale);
        scaleAnimatorY.setRepeatCount(1);
        scaleAnimatorY.setRepeatMode(ValueAnimator.REVERSE);

        // The set's duration is applied to each child animator, and each child runs twice (forward
        // plus reverse), so the whole effect takes about twice duration; e.g. 150 gives roughly
        // 300 ms.
        AnimatorSet animatorSet = new AnimatorSet().setDuration(duration);
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSet.start();
    }

    /**
     * 点击动画效果,回调
     *
     * @param v
     * @param scale     伸缩比例
     * @param duration
     * @param listener
     */
    public static void clickAnim(final View v, float scale, int duration, Animator.AnimatorListener listener) {
        ValueAnimator scaleAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1, scale);
        scaleAnimatorX.setRepeatCount(1);
        scaleAnimatorX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1, scale);
        scaleAnimatorY.setRepeatCount(1);
        scaleAnimatorY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(duration);
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        // The listener is attached to the set, so its end callback fires only after both axes have
        // finished their return pass.
        animatorSet.addListener(listener);
        animatorSet.start();
    }


    public static void UnreadAnim(final View view) {
        // Views that are not VISIBLE are left untouched, so calling this on an already hidden view
        // does nothing and schedules no hide.
        if (view.getVisibility() == View.VISIBLE) {
            final int time = 300;
            // 放大到1.2倍并淡出，结束后隐藏
            AnimationSet animationSet = new AnimationSet(true);
            // The four-argument ScaleAnimation pivots at the view's top-left corner, so the growth
            // extends right and down rather than from the center.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
            scaleAnimation.setDuration(time);
            AlphaAnimation alpAnimation = new AlphaAnimation(1f, 0.5f);
            alpAnimation.setDuration(time);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alpAnimation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A view animation does not keep its final state, so setting GONE is what
                    // actually hides the view and frees its layout space once the 300 ms run ends.
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animationSet);
        }
    }


}
