/*
 * Draws section titles for a vertical RecyclerView list, with the title text for each section's
 * first adapter position looked up in mTitles. getItemOffsets reserves a titleHeight gap above
 * each such item, and onDraw fills that gap with a background bar and the title. onDrawOver then
 * paints a floating copy of the current section's title at the top of the list. When the next
 * section's title reaches it, the floating copy is pushed up by the same distance. Color and size
 * setters write straight into two shared Paint objects, and the text metrics are captured once
 * from the text paint in init.
 */
package com.fennefen.base.ui.brandlist.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fennefen.base.R

/**
 * The background and text setters update their Paint at once; titleHeight has no paint and is read
 * during every layout and draw pass.
 */
@Suppress("LocalVariableName")
class StickyHeaderDecoration(private val mContext: Context, private val mTitles: Map<Int, String>) : RecyclerView.ItemDecoration() {

    private val TAG = StickyHeaderDecoration::class.java.simpleName
    var backgroundColor: Int = 0
        set(value) {
            field = value
            mBackgroundPaint.color = value
        }

    var textColor: Int = 0
        set(value) {
            field = value
            mTextPaint.color = value
        }

    var textSize: Int = 0
        set(value) {
            field = value
            mTextPaint.textSize = value.toFloat()
        }

    var titleHeight: Int = 0

    private val mBackgroundPaint: Paint = Paint()
    private val mTextPaint: Paint = Paint()
    private val mTextHeight: Int
    private val mTextBaselineOffset: Int
    private val mTextStartMargin: Int

    init {

        mContext.resources.let {
            titleHeight = it.getDimensionPixelSize(R.dimen.base_item_decoration_title_height)
            backgroundColor = ContextCompat.getColor(mContext, R.color.base_item_decoration_title_background)
            textColor = ContextCompat.getColor(mContext, R.color.base_item_decoration_title_fontcolor)
            textSize = mContext.resources.getDimensionPixelSize(R.dimen.base_item_decoration_title_fontsize)
            // Font metrics are read only after the textSize setter has run, so they match the
            // configured size; moving this earlier would measure the paint's default size.
            val fontMetrics = mTextPaint.fontMetrics
            mTextHeight = (fontMetrics.bottom - fontMetrics.top).toInt()
            mTextBaselineOffset = fontMetrics.bottom.toInt()
            mTextStartMargin = it.getDimensionPixelOffset(R.dimen.base_item_decoration_title_start_margin)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // The adapter position is the key into mTitles, so only items that start a section get a
        // gap.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        outRect.set(0, if (mTitles.containsKey(position)) titleHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).let {

                (it.layoutParams as RecyclerView.LayoutParams).apply {
                    val position = viewAdapterPosition
                    if (mTitles.containsKey(position)) {
                        drawTitleArea(c, left, right, it, this, position)
                    }
                }
            }

        }
    }

    private fun drawTitleArea(c: Canvas, left: Int, right: Int, child: View, params: RecyclerView.LayoutParams, position: Int) {
        // The bar ends above the child's top margin, so it fills exactly the offset made in
        // getItemOffsets.
        val top = child.top - params.topMargin
        c.drawRect(left.toFloat(), (top - titleHeight).toFloat(), right.toFloat(), top.toFloat(), mBackgroundPaint)

        // The baseline sits half the spare height plus the descent above the bar's bottom. For
        // example, with titleHeight 40, text height 24 and bottom 5, it lands at top − 8 − 5.
        c.drawText(mTitles[position]!!, (child.paddingLeft + mTextStartMargin).toFloat(),
                (top - (titleHeight - mTextHeight) / 2 - mTextBaselineOffset).toFloat(), mTextPaint)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        super.onDrawOver(c, parent, state)
        // This needs a LinearLayoutManager; any other layout manager fails this cast.
        val manager = parent.layoutManager as LinearLayoutManager
        val position = manager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION)
            return
        val holder = parent.findViewHolderForAdapterPosition(position)
        val view = holder.itemView
        // The walk back through findTitle gives the title of the section holding the first visible
        // item, even when that item has no title of its own.
        val title = findTitle(position)
        if (title == null) return
        var restore = false
        // push the floating title up while the next section's title scrolls into its place
        if (findTitle(position + 1) != null && title != findTitle(position + 1)
                && view.height + view.top < titleHeight) {
            // The shift is negative, for example height + top = 10 with titleHeight 30 gives a
            // shift of −20, which moves the bar up as the first item leaves. Titles equal as
            // strings are never pushed.
            c.save()
            restore = true
            c.translate(0f, (view.height + view.top - titleHeight).toFloat())
        }
        c.drawRect(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(),
                (parent.right - parent.paddingRight).toFloat(),
                (parent.paddingTop + titleHeight).toFloat(), mBackgroundPaint)
        c.drawText(title, (view.paddingLeft + mTextStartMargin).toFloat(),
                (parent.paddingTop + titleHeight - (titleHeight - mTextHeight) / 2 - mTextBaselineOffset).toFloat(), mTextPaint)
        if (restore) {
            c.restore()
        }
    }

    private fun findTitle(position: Int): String? {
        // This scans from position down to 0 and returns the nearest start of a section. It
        // returns null when no section starts at or before position.
        for (pos in position downTo 0) {
            if (mTitles.containsKey(pos)) {
                return mTitles[pos]
            }
        }
        return null
    }
}
