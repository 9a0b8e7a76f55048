/*
 * Writes the coupon to a Parcel as ten strings in declared order and reads them back by index.
 */
package com.fennefen.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A coupon of the user (server USER_INFO_RSP.USER_COUPONS; table TABLE_NAME_COUPON, key COUPON_ID).
 * Dates are "yyyy-MM-dd"; price is the deduction, limitPrice the least goods total it needs.
 */
data class Coupon(
    var id: String = "",
    var code: String? = null,
    var effectiveDate: String? = null,
    var ineffectiveDate: String? = null,
    var name: String? = null,
    var price: String? = null,
    var url: String? = null,
    var type: String? = null,
    var limit: String? = null,
    var limitPrice: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable fields are written as null strings and read back as null.
        listOf(id, code, effectiveDate, ineffectiveDate, name, price, url, type, limit, limitPrice)
            .forEach { dest.writeString(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coupon> {
            override fun createFromParcel(src: Parcel): Coupon {
                // Unlike CartGoods, no default is applied here, so a missing value stays null.
                val s = Array(10) { src.readString() }
                // Only id is not nullable, so only it falls back to "".
                return Coupon(s[0] ?: "", s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9])
            }

            override fun newArray(size: Int) = arrayOfNulls<Coupon>(size)
        }
    }
}
