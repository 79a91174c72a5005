/*
 * Pairs one help question with its answer, both as plain strings.
 */
package com.draritro.ghosi.ui.help

data class FAQData(
    val question: String,
    val answer: String
)
