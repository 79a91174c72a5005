/*
 * Plain data holder for one category tile's text, drawable resource id, three Compose colors and
 * emoji.
 */
package com.draritro.ghosi.ui.categories

import androidx.compose.ui.graphics.Color

data class AgriCategoryItem(
    val nameEn    : String,
    val nameHi    : String,
    val key       : String,
    val iconRes   : Int,
    val bgColor   : Color,
    val iconTint  : Color,
    val accentColor: Color,
    val emoji     : String,
    val description: String
)
