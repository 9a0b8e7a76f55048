/*
 * Integer keys under which WatchSelectorCards stores each title and grid card it builds.
 */
package com.fennefen.base.ui.watchselector.cards

//主要用于在集合通过ID快速查找到现有的对象
object RecommendIds {
    const val CLASSIFICATION_TITLE = 1 //标题
    const val CLASSIFICATION_CARD = 2
    const val ACTIVE_DEMAND_TITLE = 3 //标题
    const val ACTIVE_DEMAND_CARD = 4
}
