/*
 * Supplies the Glide transform for goods images, rounding their corners by dip(10), the same setup
 * as ClassificationImageOptions.
 */
package com.fennefen.base.ui.watchselector.cells

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fennefen.core.dip

object GoodsImageOptions : Function1<RequestOptions, RequestOptions> {
    override fun invoke(it: RequestOptions): RequestOptions = it.transform(RoundedCorners(dip(10)))
}
