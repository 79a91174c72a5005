package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Navigation key carrying the id of the order to track.
 */
@Serializable
data class OrderTracking(val orderId: String) : NavKey
