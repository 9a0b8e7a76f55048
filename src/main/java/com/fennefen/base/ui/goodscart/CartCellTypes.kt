package com.fennefen.base.ui.goodscart

// 商品购物车统一的cellType

/**
 * 个人信息的cellType
 */
const val CELL_USER_INFO = "cell_user_info"

/**
 * 商品信息的cellType
 */
const val CELL_CART_GOODS_INFO = "cell_cart_goods_info"
/**
 * 失效商品信息
 */
const val CELL_CART_OUT_OF_STOKE_GOODS_INFO = "CELL_CART_OUT_OF_STOKE_GOODS_INFO"

/**
 * 单个卡片栏
 */
const val CARD_SINGLE_COLUMN = "card_single_column"
