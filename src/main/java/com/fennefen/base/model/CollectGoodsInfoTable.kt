/*
 * Collected goods table name, plus its COLLECT_GOODS_ID key column name.
 */
package com.fennefen.base.model

const val TABLE_NAME_COLLECT_GOODS_INFO = "COLLECT_GOODS_INFO"
const val TABLE_COLLECT_GOODS_INFO_KEY = "COLLECT_GOODS_ID"
