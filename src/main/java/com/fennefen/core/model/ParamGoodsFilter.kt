package com.fennefen.core.model

/**
 * Filter of the goods list: the brand name ("" for every brand).
 */
data class ParamGoodsFilter(var brand: String = "")
