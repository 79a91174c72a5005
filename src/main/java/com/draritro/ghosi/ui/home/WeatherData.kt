/*
 * Bundles one weather reading: temperature and humidity as text, paired En and Hi condition and
 * recommendation texts, an Int icon, icon color and gradient colors.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.ui.graphics.Color

data class WeatherData(
    val temp: String, 
    val humidity: String, 
    val conditionEn: String, 
    val conditionHi: String, 
    val iconRes: Int, 
    val iconColor: Color, 
    val gradientColors: List<Color>, 
    val recommendationEn: String, 
    val recommendationHi: String
)
