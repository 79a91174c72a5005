/*
 * Argument-free serializable navigation key for the My Orders destination on a back stack.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object MyOrders : NavKey
