/*
 * Coupon table name, plus its COUPON_ID primary key column name.
 */
package com.fennefen.base.model

const val TABLE_NAME_COUPON = "TABLE_NAME_COUPON"
const val TABLE_COUPON_PRIMARY_KEY = "COUPON_ID"
