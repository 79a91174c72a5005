/*
 * Describes one cart line: product details, unit price and quantity.
 */
package com.draritro.ghosi

data class CartItem(
    val id: String,
    val title: String,
    val hindiTitle: String,
    val packSize: String,
    val priceVal: Double,
    val imageRes: Int,
    val imageUrl: String = "",
    val quantity: Int = 1
) {
    /**
     * Drops any fraction before grouping digits by locale, so 1234.9 shows as ₹1,234.
     */
    val priceStr: String
        get() = "₹${String.format("%,d", priceVal.toLong())}"
}
