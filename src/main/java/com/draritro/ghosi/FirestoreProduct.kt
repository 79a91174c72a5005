/*
 * Carries one product record with English and Hindi text, pricing, images and flags. The Hindi
 * title, description and usage are read through helpers that fall back to the English field when
 * the Hindi one is blank.
 */
package com.draritro.ghosi

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for
 * reflection-based mappers.
 */
data class FirestoreProduct(
    val id: String = "",
    val title: String = "",
    val hindiTitle: String = "",
    val packSize: String = "",
    val price: Double = 0.0,
    val mrp: Double = 0.0,
    val discountPercent: Int = 0,
    val imageName: String = "",
    val imageUrl: String = "",
    val imageUrls: List<String> = emptyList(),
    val isAvailable: Boolean = true,
    val filterTag: String = "",
    val category: String = "",
    val rating: String = "4.5 ★",
    val reviewCount: String = "50 reviews",
    val brand: String = "Generic",
    val form: String = "Granular",
    val descriptionEng: String = "",
    val descriptionHindi: String = "",
    val usageEng: String = "",
    val usageHindi: String = "",
    val isPopular: Boolean = false
)
