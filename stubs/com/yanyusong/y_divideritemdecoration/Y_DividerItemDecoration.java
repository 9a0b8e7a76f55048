// Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration): per-item top/bottom lines, leaving their offsets and drawing their colour.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        // Left and right offsets are always 0 here: the library also draws left and right side
        // lines, which this stub lacks.
        outRect.set(0, width(divider.top), 0, width(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Y_Divider divider = getDivider(lp.getViewLayoutPosition());
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            draw(c, divider.top, left, right, top - width(divider.top));
            draw(c, divider.bottom, left, right, bottom);
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int right, int y) {
        int w = width(line);
        if (w == 0) return;
        paint.setColor(line.color);
        c.drawRect(left + px(line.startPaddingDp), y, right - px(line.endPaddingDp), y + w, paint);
    }

    private int width(Y_Divider.SideLine line) {
        return line != null && line.isHave ? px(line.widthDp) : 0;
    }

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
