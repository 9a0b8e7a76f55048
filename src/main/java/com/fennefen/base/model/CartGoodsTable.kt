/*
 * Cart goods table name, plus its CART_ID key column name.
 */
package com.fennefen.base.model

const val TABLE_NAME_CART_GOODS = "TABLE_NAME_CART_GOODS"
const val TABLE_CART_GOODS_KEY = "CART_ID"
