/*
 * String keys naming the card and cell types that make up the product detail page layout.
 */
package com.fennefen.base.ui.goodsinfo

// 商品详情的cell的type

const val CARD_SINGLE_COLUMN = "card_single_column"

const val CARD_GRID_LIST = "card_grid_list"

const val CELL_BANNER = "cell_banner"

const val CELL_DETAIL = "cell_detail"

const val CELL_FAKE_INFO = "cell_fake_info"

const val CELL_USER_INFO = "cell_user_info"

const val CELL_RECOMMEND_TITLE = "cell_recommend_title"

const val CELL_RECOMMEND_ITEM = "cell_recommend_item"
