/*
 * Keeps one app-wide cart, keyed by product id, in a Compose snapshot map so readers recompose
 * when it changes. Items are immutable, so every change stores a copy, and totals are summed
 * afresh on each call.
 */
package com.draritro.ghosi

import androidx.compose.runtime.mutableStateMapOf

object CartManager {
    // Observable map of cart items
    val items = mutableStateMapOf<String, CartItem>()

    fun addProduct(
        id: String,
        title: String,
        hindiTitle: String,
        packSize: String,
        priceVal: Double,
        imageRes: Int,
        imageUrl: String = ""
    ) {
        // A repeat id only raises quantity by one; the new details are ignored.
        val existing = items[id]
        if (existing != null) {
            items[id] = existing.copy(quantity = existing.quantity + 1)
        } else {
            items[id] = CartItem(id, title, hindiTitle, packSize, priceVal, imageRes, imageUrl, 1)
        }
    }

    fun removeProduct(id: String) {
        items.remove(id)
    }

    fun updateQuantity(id: String, qty: Int) {
        val existing = items[id]
        if (existing != null) {
            // A zero or negative quantity removes the item; ids not in the cart are left alone.
            if (qty <= 0) {
                items.remove(id)
            } else {
                items[id] = existing.copy(quantity = qty)
            }
        }
    }

    fun clear() {
        items.clear()
    }

    fun getTotalPrice(): Double {
        // Two items at 50.0 plus one at 20.0 give 120.0.
        return items.values.sumOf { it.priceVal * it.quantity }
    }

    fun getItemCount(): Int {
        return items.values.sumOf { it.quantity }
    }
}
