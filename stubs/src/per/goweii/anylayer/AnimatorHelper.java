/*
 * Stand-in for AnyLayer 3.x's AnimatorHelper (per.goweii.anylayer): slide-in/out animators for a
 * layer's content. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the target vertically while fading it, both animators played together; the distance is
 * the view's height, or a third of the screen before layout.
 */
public class AnimatorHelper {
    public static Animator createTopInAnim(View target) {
        return slide(target, -distance(target), 0, 0f, 1f);
    }

    public static Animator createTopOutAnim(View target) {
        return slide(target, 0, -distance(target), 1f, 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return slide(target, distance(target), 0, 0f, 1f);
    }

    public static Animator createBottomOutAnim(View target) {
        return slide(target, 0, distance(target), 1f, 0f);
    }

    private static float distance(View target) {
        return target.getHeight() > 0 ? target.getHeight() : target.getResources().getDisplayMetrics().heightPixels / 3f;
    }

    private static Animator slide(View target, float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "translationY", fromY, toY),
                ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha));
        return set;
    }
}
