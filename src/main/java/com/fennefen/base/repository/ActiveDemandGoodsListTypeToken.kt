/*
 * Captures the generic list type so Gson can deserialize ActiveDemandGoods arrays.
 */
package com.fennefen.base.repository

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.ActiveDemandGoods

class ActiveDemandGoodsListTypeToken : TypeToken<ArrayList<ActiveDemandGoods>>()
