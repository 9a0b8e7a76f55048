/*
 * Supplies a Glide request-options transform that rounds the corners of classification images by
 * the radius dip(10) returns, for use with showImage.
 */
package com.fennefen.base.ui.watchselector.cells

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fennefen.core.dip

object ClassificationImageOptions : Function1<RequestOptions, RequestOptions> {
    override fun invoke(it: RequestOptions): RequestOptions = it.transform(RoundedCorners(dip(10)))
}
