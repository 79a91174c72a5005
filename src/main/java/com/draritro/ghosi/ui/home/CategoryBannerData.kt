package com.draritro.ghosi.ui.home

/**
 * Internal, so the home screen in this package can use it.
 */
internal data class CategoryBannerData(val title: String, val subtitle: String, val categoryKey: String)
