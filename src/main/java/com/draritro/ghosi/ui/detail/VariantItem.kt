package com.draritro.ghosi.ui.detail

// Sembolik varyant bilgileri modeli
data class VariantItem(val name: String, val price: Double)
