/*
 * A serializable navigation key whose only value is the categoryName string.
 */
package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ProductList(val categoryName: String) : NavKey
