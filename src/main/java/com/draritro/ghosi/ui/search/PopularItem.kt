/*
 * Holds one popular search entry: name, hindi text, icon resource Int and identifier.
 */
package com.draritro.ghosi.ui.search

data class PopularItem(
    val name: String,
    val hindi: String,
    val iconRes: Int,
    val id: String
)
