/*
 * Page numbers are kept as strings and compared as text, so isFirstPage holds only for exactly "1"
 * and not for "01".
 */
package com.fennefen.core.model

/**
 * PAGE_INFO of a list answer: pages is the page this answer holds, next the page to ask for next;
 * next equals pages on the last page. PageInfo() stands for page 1 with a page 2 to follow.
 */
data class PageInfo(
    var pages: String = "1",
    var next: String = "2"
) {
    val isFirstPage: Boolean
        get() = pages == "1"
}
