/*
 * Stand-in for AnyLayer 3.x's Layer (per.goweii.anylayer): a view layer put over the activity's
 * content. Showing inflates the content view into a full-window container added to the
 * activity's content frame (so the content's views can be found and clicked like any other),
 * starts the in-animator and tells the visibility listeners; dismissing takes it off again.
 * Only the members the app calls.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    protected final Activity activity;
    protected int contentLayoutId;
    protected int backgroundColorRes;
    protected AnimatorCreator contentAnimator;
    protected final List<OnVisibleChangeListener> visibleChangeListeners = new ArrayList<>();
    protected FrameLayout container;
    protected View content;
    private Animator inAnimator;

    protected Layer(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) throw new IllegalArgumentException("a layer needs an activity's context");
        activity = (Activity) c;
    }

    /** the frame the layer is laid over: the activity's content view */
    protected ViewGroup parent() {
        return activity.findViewById(android.R.id.content);
    }

    /** places the inflated content in the container; gives the container's place in the parent */
    protected abstract ViewGroup.LayoutParams place(ViewGroup parent, FrameLayout container, View content);

    public void show() {
        if (container != null || activity.isFinishing()) return;
        ViewGroup parent = parent();
        container = new FrameLayout(activity);
        if (backgroundColorRes != 0) container.setBackgroundColor(activity.getResources().getColor(backgroundColorRes, activity.getTheme()));
        // a tap beside the content dismisses the layer
        container.setOnClickListener(v -> dismiss());
        content = LayoutInflater.from(activity).inflate(contentLayoutId, container, false);
        content.setClickable(true);
        parent.addView(container, place(parent, container, content));
        if (contentAnimator != null) {
            inAnimator = contentAnimator.createInAnimator(content);
            if (inAnimator != null) inAnimator.start();
        }
        for (OnVisibleChangeListener l : new ArrayList<>(visibleChangeListeners)) l.onShow(this);
    }

    public void dismiss() {
        if (container == null) return;
        if (inAnimator != null) inAnimator.end();
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) parent.removeView(container);
        container = null;
        for (OnVisibleChangeListener l : new ArrayList<>(visibleChangeListeners)) l.onDismiss(this);
        content = null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public void onClick(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            View v = getView(id);
            if (v != null) v.setOnClickListener(view -> listener.onClick(this, view));
        }
    }
}
