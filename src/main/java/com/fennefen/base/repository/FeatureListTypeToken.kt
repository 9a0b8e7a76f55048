/*
 * Captures ArrayList<Featured> as a runtime type for Gson to deserialize into.
 */
package com.fennefen.base.repository

import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.Featured

internal class FeatureListTypeToken: TypeToken<ArrayList<Featured>>()
