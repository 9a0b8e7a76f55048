package com.fennefen.base.db.dao

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.GoodsSubject

/**
 *  转换集合
 */
class GoodsSubjectListType : TypeToken<java.util.ArrayList<GoodsSubject>>()
