/*
 * Loads an image URL into an ImageView with Glide, but only after a guard confirms that the view
 * exists and that its context is a live Activity. Both public extensions build default options
 * (center crop, with the decoded resource cached on disk). An optional block may then rewrite
 * those options before loadImage starts the request.
 */
package com.fennefen.basicui.ext

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

// 仅当 view 不为空且所在的 Activity 未被销毁时才允许加载
internal fun <IMAGE> isEnableToLoad(iv: IMAGE?): Boolean where IMAGE : ImageView =
        iv != null && iv.context is Activity && iv.context.run { this as Activity }.run l@ {
            // A view whose context only wraps an Activity fails the earlier is-check, so nothing
            // loads for it.
            return@l !this.isDestroyed
        }

fun <IMAGE> IMAGE.showImage(
        imageUrl: String?,
        block: ((RequestOptions) -> RequestOptions)? = null) where IMAGE : ImageView? {
    if (isEnableToLoad(this)) {
        // The block gets these defaults and its result replaces them; a null block keeps the
        // defaults as they are.
        val options = RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        (this as ImageView).loadImage(imageUrl, block?.invoke(options) ?: options)
    }
}

fun <IMAGE> IMAGE.showRoundImage(
        imageUrl: String?,
        block: ((RequestOptions) -> RequestOptions)? = null) where IMAGE : ImageView? {
    if (isEnableToLoad(this)) {
        val options = RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .circleCrop()
        (this as ImageView).loadImage(imageUrl, block?.invoke(options) ?: options)
    }
}

internal fun <IMAGE> IMAGE.loadImage(url: String?, requestOptions: RequestOptions) where IMAGE : ImageView {
    // Glide is bound to the view's context, which the show functions have already checked is a
    // live Activity.
    Glide.with(this.context)
            .load(url)
            .apply(requestOptions)
            .into(this)
}
