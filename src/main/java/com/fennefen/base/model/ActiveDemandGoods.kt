package com.fennefen.base.model

/**
 * A goods of the active-demand text (table ACTIVE_DEMAND_GOODS).
 */
data class ActiveDemandGoods(
    var productId: String = "",
    var price: String = "",
    var pic: String = ""
)
