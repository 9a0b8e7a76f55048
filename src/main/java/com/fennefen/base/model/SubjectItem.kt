package com.fennefen.base.model

/**
 * One goods of a featured package (stored as JSON in FEATURED.subjectitems).
 */
data class SubjectItem(
    var id: String = "",
    var thumbnailUrl: String = "",
    var description: String = "",
    var price: String = ""
)
