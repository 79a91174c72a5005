/*
 * Holds a home collection's name, category, image reference and Compose background color.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.ui.graphics.Color

data class CollectionItem(
    val name: String, val category: String,
    val imageRes: Int, val bgColor: Color
)
