package com.draritro.ghosi.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val AppColors = lightColorScheme(
    primary = Color(0xFF00450D),
    onPrimary = Color.White,
    secondary = Color(0xFF5F6B5F),
    secondaryContainer = Color(0xFFDCEDC8),
    tertiary = Color(0xFFB0BCB0),
    background = Color(0xFFF7F9F4),
    onBackground = Color(0xFF1A1C19),
    surface = Color.White,
    onSurface = Color(0xFF1A1C19)
)

@Composable
fun KishanKrishiKendraTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColors, content = content)
}
