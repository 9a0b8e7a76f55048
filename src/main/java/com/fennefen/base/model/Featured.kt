package com.fennefen.base.model

/**
 * A featured package on the home page, also one goods of the goods list (table FEATURED, key
 * FEATURED_ID = id).
 */
data class Featured(
    var id: String = "",
    var subjectitems: List<SubjectItem> = emptyList(),
    var name: String = "",
    var thumbnailUrl: String = "",
    var width: String = "",
    var height: String = "",
    var description: String = "",
    var brandName: String = "",
    var sHighlight: String = "",
    var tHighlight: String = "",
    var createDate: String = "",
    var price: String = "",
    var userId: String = "",
    var username: String = "",
    var commentNum: String = "",
    var shareUrl: String = "",
    var headPicUrl: String = "",
    var subject: String = "",
    var secondtype: SecondType = SecondType()
)
