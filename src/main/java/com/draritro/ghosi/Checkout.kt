/*
 * Serializable navigation key naming the checkout destination on the back stack.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Checkout : NavKey
