package com.fennefen.basicui.widget.itemdecoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Integer division, so an odd space loses one pixel: 9 gives 4 per side and an 8 px gap.
     */
    private val halfSpace = space.div(2)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Pad the parent by half the space so the outer items get the same gap as the inner ones
        if (parent.paddingLeft != halfSpace) {
            // Runs only while the left padding differs, so later calls skip it. Unclipped padding
            // lets items scroll through it.
            parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace)
            parent.setClipToPadding(false)
        }
        // Each side gets half, so two neighbours end up one full space apart.
        outRect.top = halfSpace
        outRect.bottom = halfSpace
        outRect.left = halfSpace
        outRect.right = halfSpace
    }
}
