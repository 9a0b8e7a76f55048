/*
 * Bounds-checked list access and conversion to ArrayList.
 */
package com.fennefen.basiclib.util.collections

fun <T> List<T>.opt(index: Int) : T? {
    // An index of -1 or size returns null, as does a stored null element.
    return if (size > index && index >= 0) {
        get(index)
    } else {
        null
    }
}

fun <T> List<T>.toArrayList() : ArrayList<T> {
    // An existing ArrayList is returned as is rather than copied.
    val list = this as? ArrayList<T>
    return if (list == null) {
        val arraylist = ArrayList<T>()
        arraylist.addAll(this)
        arraylist
    } else {
        list
    }
}
