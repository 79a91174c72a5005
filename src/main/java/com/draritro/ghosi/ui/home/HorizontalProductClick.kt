/*
 * Binds one product to an id callback, so invoking it passes that product's id to onProductClick.
 */
package com.draritro.ghosi.ui.home

import com.draritro.ghosi.FirestoreProduct

internal class HorizontalProductClick(
    private val onProductClick: (String) -> Unit,
    private val product: FirestoreProduct
) : () -> Unit {
    override fun invoke() {
        onProductClick(product.id)
    }
}
