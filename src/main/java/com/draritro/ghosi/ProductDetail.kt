/*
 * A serializable navigation key whose only value is the productId string.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ProductDetail(val productId: String) : NavKey
