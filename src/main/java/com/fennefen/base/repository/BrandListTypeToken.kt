/*
 * Captures the generic list type of SecondType for Gson deserialization.
 */
package com.fennefen.base.repository

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.SecondType

class BrandListTypeToken : TypeToken<ArrayList<SecondType>>()
