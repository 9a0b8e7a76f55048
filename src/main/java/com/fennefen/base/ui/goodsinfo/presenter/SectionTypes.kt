/*
 * Integer keys for the six goods detail sections, used by the presenter's section map.
 */
package com.fennefen.base.ui.goodsinfo.presenter

const val GOODS_INFO_IMAGES = 0
const val GOODS_INFO_DETAIL = 1
const val GOODS_INFO_FAKE = 2
const val GOODS_USER_INFO = 3
const val GOODS_RECOMMEND_TITLE = 4
const val GOODS_RECOMMEND_ITEM = 5
