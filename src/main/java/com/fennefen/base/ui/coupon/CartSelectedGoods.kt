package com.fennefen.base.ui.coupon

import com.fennefen.base.model.CartGoods

/** The cart goods a coupon is chosen for. */
typealias CartSelectedGoods = CartGoods
