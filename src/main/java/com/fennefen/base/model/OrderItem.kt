/*
 * Writes an order line to a Parcel as six strings and then the seller; OrderItem.CREATOR is also
 * used by Order to read its list.
 */
package com.fennefen.base.model

import android.os.Parcel
import android.os.Parcelable
import com.fennefen.core.model.User

/**
 * A goods of an order (stored as JSON in TABLE_ORDER.ORDER_ORDER_ITEM); USER_INFO is the seller.
 */
data class OrderItem(
    var id: String = "",
    var name: String = "",
    var thumbnailUrl: String = "",
    var description: String = "",
    var price: String = "",
    var count: String = "",
    var USER_INFO: User? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order fixes the indexes in createFromParcel: id is s[0] and count is s[5].
        listOf(id, name, thumbnailUrl, description, price, count).forEach { dest.writeString(it) }
        // A null seller is written as a null Parcelable and read back as null.
        dest.writeParcelable(USER_INFO, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderItem> {
            override fun createFromParcel(src: Parcel): OrderItem {
                // Each null string is read back as "".
                val s = Array(6) { src.readString() ?: "" }
                // USER_INFO is read after the six strings with User's class loader, to match
                // writeParcelable above.
                return OrderItem(s[0], s[1], s[2], s[3], s[4], s[5], src.readParcelable(User::class.java.classLoader))
            }

            override fun newArray(size: Int) = arrayOfNulls<OrderItem>(size)
        }
    }
}
