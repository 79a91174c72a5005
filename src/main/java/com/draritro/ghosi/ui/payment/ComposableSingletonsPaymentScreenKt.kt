/*
 * Holds composable lambdas for the payment screen: a price summary block and a preview. The
 * summary reads the cart total from CartManager while composing, derives the delivery fee from it,
 * and lays out two label and amount rows in a padded, spaced column. The preview renders
 * PaymentScreen with empty callbacks.
 */
package com.draritro.ghosi.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.draritro.ghosi.CartManager
import com.draritro.ghosi.loc

/**
 * Members are stored lambdas rather than functions, so they are passed or invoked as content
 * blocks; the summary needs a ColumnScope receiver to be called.
 */
object ComposableSingletonsPaymentScreenKt {
    /**
     * Amounts are cut to whole rupees by toLong before grouped formatting, so a total of 1234.75
     * shows as ₹1,234 and a fee of 50.0 as ₹50, with separators from the default locale. The
     * subtotal row leaves the fee out, and an empty cart at 0.0 shows ₹0 in both rows.
     */
    internal val priceSummaryContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = {
                val totalPrice = CartManager.getTotalPrice()
                // A flat delivery fee applies only when the cart has a positive total
                val deliveryFee = if (totalPrice > 0.0) 50.0 else 0.0
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    content = {
                        Text(
                            loc("Items Subtotal / कुल मूल्य"),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 14.sp,
                        )
                        Text(
                            "₹" + String.format("%,d", totalPrice.toLong()),
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 15.sp,
                        )
                    },
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    content = {
                        Text(
                            loc("Delivery Fee / डिलीवरी शुल्क"),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 14.sp,
                        )
                        Text(
                            "₹" + String.format("%,d", deliveryFee.toLong()),
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 15.sp,
                        )
                    },
                )
            },
        )
    }

    /**
     * Both callbacks are no-ops, so back and proceed actions have no effect in this preview.
     */
    internal val paymentScreenPreview: @Composable () -> Unit = {
        PaymentScreen(
            onBack = {},
            onProceedToConfirmation = {},
        )
    }
}
