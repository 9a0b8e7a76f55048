// Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration): the lines of one item, built by Y_DividerBuilder.
package com.yanyusong.y_divideritemdecoration;

/**
 * Only top and bottom lines exist here; the library's divider also has left and right side lines.
 */
public class Y_Divider {
    final SideLine top;
    final SideLine bottom;

    Y_Divider(SideLine top, SideLine bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /** One side's line; sizes in dp. */
    static final class SideLine {
        final boolean isHave;
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
