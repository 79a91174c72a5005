/*
 * Holds one crop's name, count and image URL, each kept as plain text.
 */
package com.draritro.ghosi.ui.home

data class CropItem(
    val name: String, 
    val count: String, 
    val imageUrl: String
)
