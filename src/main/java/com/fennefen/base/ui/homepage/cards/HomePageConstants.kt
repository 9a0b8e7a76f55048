/*
 * Integer keys for home page cards cached by HomePageCardBuilder.
 */
package com.fennefen.base.ui.homepage.cards

internal const val BANNER_DATA = 1
internal const val TOP_BRANDS_TITLE = 2
internal const val TOP_BRANDS_LIST = 3
