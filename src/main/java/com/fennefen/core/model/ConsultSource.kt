/*
 * A plain mutable holder whose fields all start null and are filled in through setters before the
 * conversion.
 */
package com.fennefen.core.model

/**
 * Where a customer-service talk starts from: a page uri, a title and an optional goods card. It is
 * turned into the customer-service library's own ConsultSource by a JSON round trip, so the names
 * follow that one.
 */
class ConsultSource {
    var uri: String? = null
    var title: String? = null
    var productDetail: ProductDetail? = null
}
