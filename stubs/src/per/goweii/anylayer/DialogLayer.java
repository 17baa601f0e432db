/*
 * Stand-in for AnyLayer 3.x's DialogLayer (per.goweii.anylayer): a dialog over the whole
 * activity, its content placed by gravity on a coloured background. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DialogLayer extends Layer {
    private int gravity = Gravity.CENTER;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * In this stub only the creator's in-animator runs, on show; dismiss takes the layer off at
     * once and never calls createOutAnimator, unlike AnyLayer, which plays the out-animator before
     * removing the layer.
     */
    public DialogLayer contentAnimator(AnimatorCreator creator) {
        contentAnimator = creator;
        return this;
    }

    public DialogLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleChangeListeners.add(listener);
        return this;
    }

    @Override
    protected ViewGroup.LayoutParams place(ViewGroup parent, FrameLayout container, View content) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        container.addView(content);
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
