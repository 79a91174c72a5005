package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Home screen key, the root once the user is signed in.
 */
@Serializable
data object Main : NavKey
