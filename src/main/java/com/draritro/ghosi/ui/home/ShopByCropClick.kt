package com.draritro.ghosi.ui.home

internal class ShopByCropClick(
    private val onCropClick: (CropItem) -> Unit,
    private val crop: CropItem
) : () -> Unit {
    override fun invoke() {
        // Passes the whole CropItem, so the listener can look up its advisory.
        onCropClick(crop)
    }
}
