/*
 * Parcels all fifteen fields as strings in declaration order and rebuilds them in that same order,
 * so the write list and the read list must change together.
 */
package com.fennefen.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A user (server USER_INFO_RSP.USER_INFO; table USER, key USER_ID = id; embedded with the USER_
 * prefix in GOODS_INFO and the cart). channel is the third-party sign-in channel ("0" QQ, "1" Sina,
 * "2" WeChat) and is not stored.
 */
data class User(
    var id: String? = null,
    var loginName: String? = null,
    var name: String? = null,
    var headpicUrl: String? = null,
    var phone: String? = null,
    var updateCount: String? = null,
    var fansTotal: String? = null,
    var followedTotal: String? = null,
    var sharedTotal: String? = null,
    var signature: String? = null,
    var qq: String? = null,
    var wechat: String? = null,
    var noticeNum: String? = null,
    var shareUrl: String? = null,
    var channel: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so unset fields come back as null after the round trip.
        listOf(id, loginName, name, headpicUrl, phone, updateCount, fansTotal, followedTotal, sharedTotal,
            signature, qq, wechat, noticeNum, shareUrl, channel).forEach { dest.writeString(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(src: Parcel): User {
                // Array's initializer runs by index from 0, so the reads follow the write order;
                // adding a field means raising 15 here and extending the constructor call.
                val s = Array(15) { src.readString() }
                return User(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11], s[12], s[13], s[14])
            }

            // Used for Parcelable arrays, with every slot starting as null.
            override fun newArray(size: Int) = arrayOfNulls<User>(size)
        }
    }
}
