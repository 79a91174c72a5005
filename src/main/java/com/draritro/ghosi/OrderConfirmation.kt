/*
 * Serializable singleton navigation key with no arguments, marking the order-confirmation
 * destination.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object OrderConfirmation : NavKey
