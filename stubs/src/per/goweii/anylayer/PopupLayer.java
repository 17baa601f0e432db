/*
 * Stand-in for AnyLayer 3.x's PopupLayer (per.goweii.anylayer): a layer laid out below its
 * target view, centred on it and kept inside the window; with contentClip the layer (and its
 * background) starts below the target. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopupLayer extends DialogLayer {
    private final View target;
    private boolean contentClip;
    private boolean inside;

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
    }

    public PopupLayer contentClip(boolean clip) {
        contentClip = clip;
        return this;
    }

    /**
     * This stub ignores the direction, horizontal and vertical arguments and always puts the
     * content below the target, centred on it, whereas AnyLayer places the popup as these
     * alignments say.
     */
    public PopupLayer direction(Align.Direction direction) {
        return this;
    }

    public PopupLayer horizontal(Align.Horizontal horizontal) {
        return this;
    }

    public PopupLayer vertical(Align.Vertical vertical) {
        return this;
    }

    public PopupLayer inside(boolean inside) {
        this.inside = inside;
        return this;
    }

    @Override
    protected ViewGroup.LayoutParams place(ViewGroup parent, FrameLayout container, View content) {
        int[] p = new int[2];
        int[] t = new int[2];
        parent.getLocationInWindow(p);
        target.getLocationInWindow(t);
        int below = t[1] - p[1] + target.getHeight();
        int centerX = t[0] - p[0] + target.getWidth() / 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        if (!contentClip) lp.topMargin = below;
        container.addView(content);
        content.addOnLayoutChangeListener((v, l, top, r, b, ol, ot, or, ob) -> {
            float x = centerX - v.getWidth() / 2f;
            if (inside) x = Math.max(0, Math.min(x, container.getWidth() - v.getWidth()));
            v.setX(x);
        });
        FrameLayout.LayoutParams own = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (contentClip) own.topMargin = below;
        return own;
    }
}
