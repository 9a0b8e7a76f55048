/*
 * Tests whether the paired featured list is absent or empty, as judged by
 * ObjectUtils.isNullOrEmpty.
 */
package com.fennefen.base.repository

import com.fennefen.base.model.Featured
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.core.model.PageInfo

object NonEmptyFeaturedFilter {
    fun hasNoItems(it: Pair<PageInfo, List<Featured>>?): Boolean {
        return ObjectUtils.isNullOrEmpty(it?.second)
    }
}
