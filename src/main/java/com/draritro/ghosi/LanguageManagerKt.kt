@file:JvmName("LanguageManagerKt")

package com.draritro.ghosi

/**
 * Bilingual string ka shortcut — directly use karein:
 *   "Home / होम".loc()
 */
fun String.loc(): String = LanguageManager.getString(this)

// FirestoreProduct ka localized title
fun FirestoreProduct.localizedTitle(): String {
    // Only "hi" selects Hindi. A blank or whitespace-only hindiTitle falls back to title, so the
    // result is blank only if title is.
    return if (LanguageManager.currentLanguage == "hi") hindiTitle.ifBlank { title } else title
}

// FirestoreProduct ka localized description
fun FirestoreProduct.localizedDescription(): String {
    // Same fallback: a blank descriptionHindi yields descriptionEng.
    return if (LanguageManager.currentLanguage == "hi") descriptionHindi.ifBlank { descriptionEng } else descriptionEng
}

// FirestoreProduct ka localized usage
fun FirestoreProduct.localizedUsage(): String {
    // Same fallback for the usage text.
    return if (LanguageManager.currentLanguage == "hi") usageHindi.ifBlank { usageEng } else usageEng
}

// FirestoreCategory ka localized title
fun FirestoreCategory.localizedTitle(): String {
    return if (LanguageManager.currentLanguage == "hi") hindiTitle.ifBlank { title } else title
}

// CartItem ka localized title
fun CartItem.localizedTitle(): String {
    return if (LanguageManager.currentLanguage == "hi") hindiTitle.ifBlank { title } else title
}

// FirestoreOrderItem ka localized title
fun FirestoreOrderItem.localizedTitle(): String {
    return if (LanguageManager.currentLanguage == "hi") hindiTitle.ifBlank { title } else title
}

// Bilingual text ka shortcut for plain calls: loc("Home / होम"). Own JVM name, as String.loc() has the same signature.
@JvmName("locText")
fun loc(text: String): String = LanguageManager.getString(text)
