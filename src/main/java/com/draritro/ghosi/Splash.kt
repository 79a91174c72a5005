package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Start key of the back stack; the splash replaces itself once it moves on.
 */
@Serializable
data object Splash : NavKey
