package com.fennefen.base.db.dao

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.GoodsBannerImage

/**
 * 子项转换
 */
class GoodsBannerImageListType : TypeToken<ArrayList<GoodsBannerImage>>()
