/*
 * Order table name, plus its ORDER_ID key and ORDER_STATUS column names.
 */
package com.fennefen.base.model

const val TABLE_NAME_ORDER = "TABLE_ORDER"
const val TABLE_ORDER_KEY = "ORDER_ID"
const val TABLE_ORDER_STATUS = "ORDER_STATUS"
