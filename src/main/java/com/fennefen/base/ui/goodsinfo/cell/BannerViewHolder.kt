/*
 * A Tangram view holder for the banner whose root-view hook is empty, so it keeps no references to
 * child views.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.content.Context
import android.view.View
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator

/**
 * Holder of the banner view inflated from layout_banner_with_number_indicator; the banner itself
 * is filled by BannerHolderCell, so nothing is looked up here.
 */
class BannerViewHolder(context: Context) : ViewHolderCreator.ViewHolder(context) {
    override fun onRootViewCreated(view: View) {
    }
}
