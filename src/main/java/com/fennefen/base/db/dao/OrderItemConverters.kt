/*
 * Room type converters that store an OrderItem list as one Gson JSON string column and parse it
 * back.
 */
package com.fennefen.base.db.dao

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.OrderItem
import java.util.ArrayList

class OrderItemConverters {
    /**
     * Subclassing TypeToken keeps the generic ArrayList<OrderItem> type at runtime, so Gson builds
     * OrderItem objects instead of maps.
     */
    class OrderItemListType : TypeToken<ArrayList<OrderItem>>()

    @TypeConverter
    fun fromOrderItems(json: String): List<OrderItem>? {
        val type = OrderItemListType().type
        /**
         * There is no try here, so JSON that Gson cannot parse throws out of the converter.
         */
        val list: List<OrderItem>? = Gson().fromJson(json, type)
        return list
    }

    @TypeConverter
    fun orderItemListToString(list: List<OrderItem>?): String = try {
        // If Gson throws while serializing, an empty string is stored.
        Gson().toJson(list)
    } catch (e: Exception) {
        ""
    }
}
