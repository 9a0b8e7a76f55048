/*
 * String keys that name the card and cell types of the watch selector list.
 */
package com.fennefen.base.ui.watchselector

const val CARD_TYPE_LIST_TITLE = "card_type_list_title"

const val CARD_GRID_LIST = "card_grid_list"


const val CELL_TYPE_LIST_TITLE = "cell_type_list_title"

const val CELL_CLASSIFICATION_ITEM = "cell_common_item"

const val CELL_GOODS_ITEM = "cell_goods_item"
