/*
 * Category fields all default to empty strings, so Kotlin also emits a no-argument constructor.
 */
package com.draritro.ghosi

data class FirestoreCategory(
    val title: String = "",
    val hindiTitle: String = "",
    val iconName: String = ""
)
