package com.draritro.ghosi

/**
 * One cart line as ordered. id is the product's id; price is per unit.
 */
data class FirestoreOrderItem(
    val id: String = "",
    val title: String = "",
    val hindiTitle: String = "",
    val packSize: String = "",
    val price: Double = 0.0,
    val quantity: Int = 1
)
