/*
 * Serializable singleton navigation key for the language-selection destination, carrying no
 * arguments.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object LanguageSelection : NavKey
