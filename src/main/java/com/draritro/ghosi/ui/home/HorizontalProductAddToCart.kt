/*
 * Wraps one product as a no-argument callback that adds it through CartManager, after finding its
 * drawable by image name.
 */
package com.draritro.ghosi.ui.home

import com.draritro.ghosi.CartManager
import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.FirestoreProduct
import com.draritro.ghosi.localizedTitle

internal class HorizontalProductAddToCart(
    private val product: FirestoreProduct
) : () -> Unit {
    /**
     * Nothing is cached: each call looks up the drawable again and makes one more addProduct call.
     */
    override fun invoke() {
        // ── Drawable ID looked up by the product's image name ──
        val resId = FirebaseHelper.getImageDrawableByName(product.imageName)

        // ── Add to cart ──
        CartManager.addProduct(
            id        = product.id,
            title      = product.localizedTitle(),
            hindiTitle = product.hindiTitle,
            packSize   = product.packSize,
            priceVal   = product.price,
            imageRes  = resId,
            imageUrl  = product.imageUrl
        )
    }
}
