package com.draritro.ghosi.ui.detail

// Sample review data model
data class ReviewItem(val author: String, val rating: Int, val text: String)
