/*
 * String constant naming the active demand goods table.
 */
package com.fennefen.base.model

const val TABLE_NAME_ACTIVE_DEMAND_GOODS = "ACTIVE_DEMAND_GOODS"
