/*
 * Measures the frame so its height comes from its width, then lets FrameLayout measure the
 * children inside those exact bounds.
 */
package com.fennefen.basicui.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width: square by default, or height = width / aspectRatio
 * (width over height) once a ratio is set.
 */
public class SquareFrameLayout extends FrameLayout {

    private float aspectRatio = 1f;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        // Only a changed ratio triggers a new layout pass.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less falls back to normal FrameLayout measuring.
        if (aspectRatio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width;
        // An unbounded width spec takes the width the children produce; any other mode uses the
        // spec size as it is.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // For example, width 400 with ratio 4/3 gives exactly 300 as the height, and both sizes
        // are then imposed as EXACTLY.
        int height = Math.round(width / aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
