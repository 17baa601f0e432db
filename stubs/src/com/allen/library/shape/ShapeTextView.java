/*
 * Stand-in for SuperTextView's ShapeTextView (com.allen.library.shape, not served on Maven
 * Central): a TextView with a solid, rounded background. Only the members the app calls.
 */
package com.allen.library.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }

    public static class ShapeBuilder {
        private float cornersRadius;
        private int solidColor;

        public ShapeBuilder setShapeCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public ShapeBuilder setShapeSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public void into(View view) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornersRadius);
            drawable.setColor(solidColor);
            view.setBackground(drawable);
        }
    }
}
