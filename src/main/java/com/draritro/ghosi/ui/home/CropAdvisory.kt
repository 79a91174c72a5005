/*
 * Plain data holder pairing a crop's two names with its advisory texts.
 */
package com.draritro.ghosi.ui.home

data class CropAdvisory(
    val cropName: String,
    val hindiCropName: String,
    val seedReason: String,
    val fertilizerReason: String,
    val pesticideReason: String,
    val generalAdvisory: String
)
