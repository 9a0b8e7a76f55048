/*
 * Captures the generic list type of Featured for Gson deserialization.
 */
package com.fennefen.base.repository

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.Featured

class FeaturedListTypeToken : TypeToken<ArrayList<Featured>>()
