package com.draritro.ghosi

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

object LanguageManager {
    private const val PREFS_NAME = "kishan_prefs"
    private const val KEY_LANG = "selected_lang"

    private var prefs: SharedPreferences? = null
    /**
     * Compose state, so readers recompose when it changes. Empty means no language is chosen yet.
     */
    private val currentLanguageState = mutableStateOf("")

    var currentLanguage: String
        private set(value) { currentLanguageState.value = value }
        get() = currentLanguageState.value

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        currentLanguage = prefs?.getString(KEY_LANG, "") ?: ""
    }

    fun isLanguageSelected(): Boolean = currentLanguage.isNotEmpty()

    fun setLanguage(context: Context, lang: String) {
        currentLanguage = lang
        // Synchronous commit. Without init, prefs is null and the choice lives only in memory.
        prefs?.edit()?.putString(KEY_LANG, lang)?.commit()
    }

    /**
     * "English / हिंदी" ko current language ke hisaab se return karta hai.
     * Agar "/" nahi hai toh original string wapas karta hai.
     */
    fun getString(text: String): String {
        if (!text.contains("/")) return text
        // Text after a second slash is dropped. "Home / होम" gives "होम" for "hi", otherwise
        // "Home".
        val parts = text.split("/")
        if (parts.size < 2) return text
        val eng = parts[0].trim()
        val hin = parts[1].trim()
        return if (currentLanguage == "hi") hin else eng
    }
}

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
