/*
 * Holds the composable lambdas that fill OrderConfirmationScreen's slots: the top bar, the body of
 * the order details card, the labels of the two buttons, and a preview. Because these are vals of
 * an object, each lambda is created once and the same instance is passed on every recomposition.
 * The card is the only piece with data. It reads placedOrder, which the screen writes, so the
 * card's text follows that state rather than parameters.
 */
package com.draritro.ghosi.ui.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draritro.ghosi.R
import com.draritro.ghosi.loc

/**
 * Isme hum OrderConfirmationScreen ke @Composable lambda variables store karte hain.
 */
object ComposableSingletonsOrderConfirmationScreen {

    /** Id and expected delivery date of the order just placed; OrderConfirmationScreen fills it. */
    internal val placedOrder = mutableStateOf("" to "")

    /**
     * Has no receiver, so it fits a plain () -> Unit slot such as a scaffold top bar.
     */
    val topBarLambda: @Composable () -> Unit =
        @Composable {
            ConfirmationTopBar()
        }

    /**
     * The ColumnScope receiver means the caller must invoke it inside a column-scoped slot. The
     * inner Column adds 16dp padding and a 12dp gap between its three children: the id row, the
     * divider and the delivery row.
     */
    val cardContentLambda: @Composable ColumnScope.() -> Unit =
        @Composable {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Order ID
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label sits above the value, both left-aligned. SpaceBetween on the
                    // enclosing Row pushes the receipt icon to the right edge.
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(
                            text = loc("Order ID / ऑर्डर आईडी"),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 12.sp
                        )
                        // Reading placedOrder.value during composition subscribes this Text to the
                        // state, so it recomposes when the screen assigns a new pair. first is the
                        // order id.
                        Text(
                            text = placedOrder.value.first,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp
                        )
                    }
                    // The icon is decorative, so contentDescription is null and accessibility
                    // services skip it. Its tint is a fixed colour literal rather than a theme
                    // colour, so it does not change with the theme.
                    Icon(
                        painter = painterResource(R.drawable.ic_receipt_long),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color(0xFF286B33)
                    )
                }

                // Uses the theme's tertiary colour at half alpha, so the line is lighter than the
                // tertiary colour itself.
                HorizontalDivider(color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.5f))

                // Expected Delivery
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon comes before the text here, placing it on the left, the reverse of
                    // the order id row.
                    Icon(
                        painter = painterResource(R.drawable.ic_local_shipping),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(
                            text = loc("Expected Delivery / संभावित डिलीवरी"),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 12.sp
                        )
                        // second is the expected delivery date. It recomposes on change, the same
                        // way as the order id.
                        Text(
                            text = placedOrder.value.second,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp
                        )
                    }
                }
            }
        }

    /**
     * The RowScope receiver matches a button's content slot. The nested Row then centres the text
     * and icon as one group.
     */
    val homeButtonLambda: @Composable RowScope.() -> Unit =
        @Composable {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = loc("Home Jaayein / Go to Home"),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                )
                // Keeps an 8dp gap between the label and the icon.
                Spacer(Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_home),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }

    /**
     * Has the same layout as homeButtonLambda, with its own text and icon.
     */
    val viewOrderButtonLambda: @Composable RowScope.() -> Unit =
        @Composable {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = loc("Order Dekhein / View Order"),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                )
                Spacer(Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_visibility),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }

    /**
     * Passes two no-op lambdas as the screen's callbacks, so the buttons do nothing when pressed
     * in the preview.
     */
    val previewLambda : @Composable () -> Unit =
        @Composable {
            OrderConfirmationScreen({}, {})
        }
}
