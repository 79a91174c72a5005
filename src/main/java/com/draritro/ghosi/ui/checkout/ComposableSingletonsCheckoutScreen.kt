/*
 * Reusable composable lambdas for the checkout UI: the inner content of the save-address and
 * cancel buttons, a delivery-address header, and a preview of CheckoutScreen with no-op callbacks.
 * The two button bodies are RowScope extensions, matching the content slot of a Material 3 button,
 * which lays its children out in a Row. Each label pairs English and Hindi text in one string,
 * split by a slash. As top-level vals, each lambda is created once and reused by every caller
 * rather than rebuilt.
 */
package com.draritro.ghosi.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draritro.ghosi.R

/**
* Content of the save-address button.
*/
internal val saveAddressButtonContent: @Composable (RowScope.() -> Unit) = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check_circle),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "Save Address / पता सुरक्षित करें",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }

/**
* Content of the cancel button.
*/
internal val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
                    Text(
                        text = "Cancel / रद्द करें",
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold
                    )
                }

/**
* Delivery address header.
*/
internal val deliveryAddressHeader: @Composable (() -> Unit) = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The color literal has full alpha, so the tint is opaque. The null
                    // contentDescription makes accessibility services skip the icon and rely on
                    // the text beside it.
                    Icon(painter = painterResource(id = R.drawable.ic_location_on), contentDescription = null, modifier = Modifier.size(22.dp), tint = Color(0xFF0D5E30))
                    // The Row's spacedBy(8.dp) puts an 8 dp gap between the 22 dp icon and this 16
                    // sp title.
                    Text(text = "Delivery Address / डिलीवरी पता", fontWeight = FontWeight.Bold, fontSize = 16.sp)
                }
            }

/**
 * Both callbacks do nothing, so back and continue actions have no effect in this instance.
 */
internal val checkoutScreenPreview: @Composable (() -> Unit) = { CheckoutScreen(onBack = {}, onPlaceOrder = {}) }
