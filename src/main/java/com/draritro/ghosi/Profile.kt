/*
 * A serializable navigation key without arguments; as a data object it has one instance.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Profile : NavKey
