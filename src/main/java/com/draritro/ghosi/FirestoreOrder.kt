package com.draritro.ghosi

/**
 * Defaults on every property give a no-argument constructor for object mapping. orderId has the
 * form "#KKK-" and digits; timestamp is epoch milliseconds.
 */
data class FirestoreOrder(
    val orderId: String = "",
    val userName: String = "",
    val userPhone: String = "",
    val address: String = "",
    val items: List<FirestoreOrderItem> = emptyList(),
    val totalPrice: Double = 0.0,
    val paymentMethod: String = "",
    val paymentId: String = "",
    val deliveryMethod: String = "",
    val timestamp: Long = 0L,
    val status: String = "Placed"
)
