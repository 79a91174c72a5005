package com.draritro.ghosi.ui.detail

// Sample variant data model
data class VariantItem(val name: String, val price: Double)
