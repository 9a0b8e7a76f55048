/*
 * Adds nothing to SquareFrameLayout beyond a context-only constructor, so it measures exactly as
 * that class does.
 */
package com.fennefen.basicui.widget;

import android.content.Context;

/**
 * A container frame for a cell's image: its height follows its width by aspectRatio (width over
 * height, square by default), so the image filling it gets the same shape.
 */
public class FrameContainerView extends SquareFrameLayout {

    public FrameContainerView(Context context) {
        super(context);
    }
}
