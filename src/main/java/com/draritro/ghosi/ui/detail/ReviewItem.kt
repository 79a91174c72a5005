package com.draritro.ghosi.ui.detail

// Sembolik yorum verisi modeli
data class ReviewItem(val author: String, val rating: Int, val text: String)
