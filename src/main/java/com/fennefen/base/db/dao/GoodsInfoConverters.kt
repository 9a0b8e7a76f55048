/*
 * Stores GoodsSubject and GoodsBannerImage lists as Gson JSON text. Room picks each write or read
 * method by its parameter and return types.
 */
package com.fennefen.base.db.dao

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.fennefen.base.model.GoodsBannerImage
import com.fennefen.base.model.GoodsSubject

class GoodsInfoConverters {

    @TypeConverter
    fun productToString(subjectItem: List<GoodsSubject>?): String {
        // A serialization error stores '' instead of failing the insert.
        return try {
            Gson().toJson(subjectItem)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun packageToString(subjectItem: List<GoodsBannerImage>?): String {
        return try {
            Gson().toJson(subjectItem)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun fromProduct(json: String): List<GoodsSubject>? {
        // The TypeToken subclass keeps the element type, so Gson builds GoodsSubject objects
        // rather than maps. Unlike the writers, parse errors here are not caught.
        val list: ArrayList<GoodsSubject>? = Gson().fromJson(json, GoodsSubjectListType().type)
        return list
    }

    @TypeConverter
    fun fromPackage(json: String): List<GoodsBannerImage>? {
        val list: ArrayList<GoodsBannerImage>? = Gson().fromJson(json, GoodsBannerImageListType().type)
        return list
    }
}
