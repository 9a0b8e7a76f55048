/*
 * Parcelable page description that can travel in an Intent. url, postData and title go into the
 * parcel as three strings in that fixed order.
 */
package com.fennefen.core.service

import android.os.Parcel
import android.os.Parcelable

/**
 * A page for the web screen: its url, the body it is posted with, and the title bar text.
 */
data class WebParam(
    val url: String,
    val postData: String = "",
    val title: String? = null
) : Parcelable {

    /**
     * createFromParcel reads by position, so this order must stay in step with it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(postData)
        dest.writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebParam> {
            // A null url or postData read back becomes "", while title stays nullable.
            override fun createFromParcel(src: Parcel) =
                WebParam(src.readString() ?: "", src.readString() ?: "", src.readString())

            override fun newArray(size: Int) = arrayOfNulls<WebParam>(size)
        }
    }
}
