/*
 * Declares Help, a serializable singleton NavKey usable as a navigation back-stack entry.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Help : NavKey
