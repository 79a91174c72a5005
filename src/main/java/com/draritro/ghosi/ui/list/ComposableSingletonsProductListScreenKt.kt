/*
 * Holds composable lambdas as fields of one object, so each is built once and reused on every
 * read. Two take a receiver scope, a lazy list item or a row, and can be called only from such
 * content.
 */
package com.draritro.ghosi.ui.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draritro.ghosi.loc

internal object ComposableSingletonsProductListScreenKt {
    /**
     * Full width and 200 dp tall, with the message centred, so an empty list still shows a sized
     * placeholder.
     */
    val noProductsItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.Center
        ) {
            // Shown as is, unlike the out-of-stock label, which goes through loc.
            Text(
                "No products found",
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 16.sp
            )
        }
    }

    /**
     * Bold 15 sp label whose two-language text is passed through loc before it is shown.
     */
    val outOfStockText: @Composable RowScope.() -> Unit = {
        Text(
            loc("Out of Stock / स्टॉक में नहीं"),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Uses a fixed category name and empty callbacks, so back and product clicks do nothing here.
     */
    val productListScreenPreview: @Composable () -> Unit = { ProductListScreen(
            categoryName = "Fertiliser",
            onBack = {},
            onProductClick = {}
        ) }
}
