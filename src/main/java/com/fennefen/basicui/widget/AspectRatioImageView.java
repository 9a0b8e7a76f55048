/*
 * Forces the height from the width. The width comes from the parent's spec or, when the width is
 * unconstrained, from a normal measure first; both sides are then passed to the superclass as
 * exact sizes.
 */
package com.fennefen.basicui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view whose height follows its width: height = width / aspectRatio (width over height).
 */
public class AspectRatioImageView extends ImageView {

    private float aspectRatio = 1f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        // An unchanged ratio skips requestLayout, so repeated sets cost no layout pass.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below turns the rule off and measures as a plain image view.
        if (aspectRatio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width;
        // With no width limit, the image's own measured width is used; otherwise the spec size is
        // taken, even under AT_MOST.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // For example, width 300 and ratio 1.5 give height 200, and rounding keeps the nearest
        // pixel.
        int height = Math.round(width / aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
