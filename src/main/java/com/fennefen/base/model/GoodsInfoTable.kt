/*
 * The GOODS_INFO table and GOODS_ID column names that GoodsInfoDao queries.
 */
package com.fennefen.base.model

const val TABLE_NAME_GOODS_INFO = "GOODS_INFO"
const val TABLE_GOODS_INFO_KEY = "GOODS_ID"
