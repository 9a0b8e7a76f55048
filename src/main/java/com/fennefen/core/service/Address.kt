/*
 * Region and detail are views over the single address string: the getters split it and the setters
 * rebuild it. Only id, contact, phone, mark and address travel through Gson and the parcel, and
 * tag is lost in both.
 */
package com.fennefen.core.service

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A receiver address (server USER_INFO_RSP.ADDRESS; table ADDRESS, key ID). ADDRESS holds
 * "province city district detail", separated by single spaces; mark "1" is the default address.
 */
data class Address(
    @SerializedName("ID") var id: String? = null,
    @SerializedName("CONTACT") var contact: String? = null,
    @SerializedName("PHONE") var phone: String? = null,
    @SerializedName("MARK") var mark: String? = null,
    @SerializedName("ADDRESS") var address: String? = null
) : Parcelable {

    /** A label shown after the receiver's name; the server has none. */
    @Transient
    var tag: String? = null

    /**
     * The limit of 4 keeps any further spaces inside the detail, so "A B C 1 Main St" gives the
     * detail "1 Main St"; a missing part reads as empty.
     */
    private fun part(i: Int): String = address?.split(" ", limit = 4)?.getOrNull(i) ?: ""

    private fun setParts(province: String, city: String, district: String, detail: String) {
        // Empty parts still get their separator, so the parts keep their positions; for example,
        // an empty district leaves two spaces before the detail.
        address = listOf(province, city, district, detail).joinToString(" ")
    }

    val province: String get() = part(0)
    val city: String get() = part(1)
    val district: String get() = part(2)
    var detail: String
        get() = part(3)
        set(value) = setParts(province, city, district, value)

    /**
     * Reads detail before overwriting, so the street part is kept while the region is replaced;
     * null region parts become empty.
     */
    fun updateRegion(province: String?, city: String?, district: String?) =
        setParts(province ?: "", city ?: "", district ?: "", detail)

    /** Nothing filled in yet. */
    fun isEmpty(): Boolean = contact.isNullOrEmpty() && phone.isNullOrEmpty() && address.isNullOrBlank()

    /**
     * Writes the five fields in the same order that CREATOR reads them back; tag is not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(id, contact, phone, mark, address).forEach { dest.writeString(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(src: Parcel): Address {
                val s = Array(5) { src.readString() }
                return Address(s[0], s[1], s[2], s[3], s[4])
            }

            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }
}
