/*
 * Room type converters that store a SubjectItem list as a Gson JSON string column and parse it
 * back. When Gson throws, reading gives an empty list and writing gives an empty string.
 */
package com.fennefen.base.db.dao

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.SubjectItem
import java.util.ArrayList

class SubjectItemConverters {
    /**
     * Subclassing TypeToken keeps the full ArrayList<SubjectItem> type at runtime, so Gson builds
     * SubjectItem elements.
     */
    class SubjectItemListType : TypeToken<ArrayList<SubjectItem>>()

    @TypeConverter
    fun fromSubjectItems(json: String): List<SubjectItem>? {
        return try {
            val type = SubjectItemListType().type
            val list: List<SubjectItem> = Gson().fromJson(json, type)
            list
        } catch (throwable: Exception) {
            // Unparseable JSON reads back as an empty list rather than an error.
            emptyList()
        }
    }

    @TypeConverter
    fun subjectItemListToString(list: List<SubjectItem>?): String {
        return try {
            Gson().toJson(list)
        } catch (throwable: Exception) {
            ""
        }
    }
}
