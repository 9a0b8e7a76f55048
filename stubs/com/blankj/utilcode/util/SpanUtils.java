// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: builds styled text.
package com.blankj.utilcode.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/** Each append/appendSpace starts a segment; setters style the segment appended last. */
public final class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private int spaceSize = -1;
    private Integer foregroundColor;

    public SpanUtils append(CharSequence text) {
        flush();
        this.text = text;
        return this;
    }

    /** A blank of the given width in pixels. */
    public SpanUtils appendSpace(int size) {
        flush();
        spaceSize = size;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpannableStringBuilder create() {
        flush();
        return builder;
    }

    private void flush() {
        int start = builder.length();
        if (text != null) {
            builder.append(text);
        } else if (spaceSize >= 0) {
            // The blank is a single character in this stub, while the library appends the
            // three-character placeholder "< >" under its space span, so offsets of later text
            // differ.
            builder.append(' ');
            builder.setSpan(new SpaceSpan(spaceSize), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (foregroundColor != null && builder.length() > start) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text = null;
        spaceSize = -1;
        foregroundColor = null;
    }

    private static final class SpaceSpan extends ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }
}
