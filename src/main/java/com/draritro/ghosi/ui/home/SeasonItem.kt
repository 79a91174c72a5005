/*
 * Holds a season's name, months and crops as text, plus a background Color.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.ui.graphics.Color

data class SeasonItem(
    val name: String, 
    val months: String, 
    val crops: String, 
    val bgColor: Color
)
