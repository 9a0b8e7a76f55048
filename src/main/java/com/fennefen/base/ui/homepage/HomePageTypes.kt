/*
 * String keys that HomePageUi registers with the Tangram engine to map home page layout types to
 * card and cell classes; the layout data must use the same strings.
 */
package com.fennefen.base.ui.homepage

const val bannerCardType = "banner"
const val singleColumnCardType = "single_column"
const val featureListCellType = "feature_list"
const val topBrandsListCardType = "top_brands_list"
const val imageBannerCellType = "image_banner"
const val featureTopImageCellType = "feature_top_image"
const val featureListCardType = "feature_list"
const val topBrandsTitleCellType = "top_brands_title"
const val watchBrandItemCellType = "watch_brand_item"
