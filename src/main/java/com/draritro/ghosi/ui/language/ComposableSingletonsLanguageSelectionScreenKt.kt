/*
 * Stores one composable lambda that renders LanguageSelectionScreen with a selection callback that
 * does nothing.
 */
package com.draritro.ghosi.ui.language

import androidx.compose.runtime.Composable

internal object ComposableSingletonsLanguageSelectionScreenKt {
    val languageSelectionScreenPreview: @Composable () -> Unit = { LanguageSelectionScreen(
            onLanguageSelected = {},
        ) }
}
