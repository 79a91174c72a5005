/*
 * Draws one crop entry of a lazy list as a fixed-width, clickable card. It finds the item by index
 * and hands the card's inner layout to ShopByCropContent.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ShopByCropItem(
    items: List<CropItem>,
    index: Int,
    onCropClick: (CropItem) -> Unit
) {
    val item = items[index]
    // Keyed on both the callback and the item, so the same click object is reused across
    // recompositions until either one changes, and the clickable modifier keeps getting a stable
    // lambda.
    val onClick = remember(onCropClick, item) {
        ShopByCropClick(onCropClick, item)
    }
    Card(
        modifier = Modifier
            .width(130.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        ShopByCropContent(item)
    }
}
