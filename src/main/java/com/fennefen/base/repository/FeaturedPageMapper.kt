/*
 * Pairs a featured list with a fresh default PageInfo, and substitutes an empty list when the
 * input is null.
 */
package com.fennefen.base.repository

import com.fennefen.base.model.Featured
import com.fennefen.core.model.PageInfo

object FeaturedPageMapper {
    fun wrapWithPageInfo(list: List<Featured>?): Pair<PageInfo, List<Featured>> {
        return if (list == null) {
            Pair(PageInfo(), listOf())
        } else {
            Pair(PageInfo(), list)
        }
    }
}
