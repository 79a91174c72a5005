package com.draritro.ghosi.ui.home

/**
 * Private at top level, so only code in this file can use it.
 */
private data class CategoryBannerData(val title: String, val subtitle: String, val categoryKey: String)
