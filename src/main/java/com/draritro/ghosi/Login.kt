/*
 * Argument-free serializable navigation key that marks the login destination on a back stack.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Login : NavKey
