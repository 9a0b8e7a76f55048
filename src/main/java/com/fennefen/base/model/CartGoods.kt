/*
 * Writes the cart goods to a Parcel by hand: eleven strings in declared order, then the seller as
 * a Parcelable, which CREATOR reads back in the same order.
 */
package com.fennefen.base.model

import android.os.Parcel
import android.os.Parcelable
import com.fennefen.core.model.User

/**
 * A goods in the user's cart (server USER_INFO_RSP.USER_CART; table TABLE_NAME_CART_GOODS, key
 * CART_ID). status "0" means in stock; USER_INFO is the seller.
 */
data class CartGoods(
    var cartId: String = "",
    var id: String = "",
    var name: String = "",
    var thumbnailUrl: String = "",
    var width: String = "",
    var height: String = "",
    var description: String = "",
    var count: String = "1",
    var price: String = "",
    var userid: String = "",
    var status: String = "",
    var USER_INFO: User? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here fixes the indexes read in createFromParcel, cartId as s[0] through status
        // as s[10]; adding a field means changing both places and the array size.
        listOf(cartId, id, name, thumbnailUrl, width, height, description, count, price, userid, status)
            .forEach { dest.writeString(it) }
        dest.writeParcelable(USER_INFO, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CartGoods> {
            override fun createFromParcel(src: Parcel): CartGoods {
                // A null string read back becomes "", so no String field comes back null.
                val s = Array(11) { src.readString() ?: "" }
                // USER_INFO is read after the eleven strings with User's class loader, to match
                // writeParcelable; a null seller comes back as null.
                return CartGoods(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10],
                    src.readParcelable(User::class.java.classLoader))
            }

            override fun newArray(size: Int) = arrayOfNulls<CartGoods>(size)
        }
    }
}
