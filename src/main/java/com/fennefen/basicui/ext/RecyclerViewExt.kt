/*
 * Builds ItemDecorations from Y_DividerItemDecoration, whose getDivider is asked for each item
 * position which lines to draw around that item. One decoration draws a coloured bottom line with
 * start and end padding. The other uses lines of colour 0, which is transparent, purely as gaps.
 */
package com.fennefen.basicui.ext

import android.support.v7.widget.RecyclerView
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

/**
 * 为 recyclerView 创建通用的分割线
 */
fun RecyclerView.createCommonItemDecoration(dividerColor: Int, startPaddingDp: Float = 15f, endPaddingDp: Float = 0f): RecyclerView.ItemDecoration {
    return object : Y_DividerItemDecoration(context) {
        /**
         * The same divider is returned for every position, including the last, so the final item
         * also gets a bottom line.
         */
        override fun getDivider(position: Int): Y_Divider =
                Y_DividerBuilder()
                        .setBottomSideLine(true, dividerColor, 1f, startPaddingDp, endPaddingDp)
                        .create()
    }
}

/**
 * 指定 Recycler item 间距的 ItemDecoration
 * @param spaceSize item 间距
 * @param hasSpaceBeforeFirst 第一条是否有空隙
 */
fun RecyclerView.createSpaceItemDecoration(spaceSize: Int, hasSpaceBeforeFirst: Boolean = false): RecyclerView.ItemDecoration {
    return object : Y_DividerItemDecoration(context) {
        /**
         * Only position 0 may get a top gap, and only when hasSpaceBeforeFirst is true. With
         * spaceSize 8 and the flag set, the first item sits 8 below the top and each neighbouring
         * pair is 8 apart.
         */
        override fun getDivider(position: Int): Y_Divider =
                Y_DividerBuilder()
                        .setTopSideLine(position == 0 && hasSpaceBeforeFirst, 0, spaceSize.toFloat(), 0f, 0f)
                        .setBottomSideLine(true, 0, spaceSize.toFloat(), 0f, 0f)
                        .create()
    }
}
