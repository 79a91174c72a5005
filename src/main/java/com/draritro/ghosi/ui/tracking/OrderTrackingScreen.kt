/*
 * Loads one order by id and shows its progress, line items, total, delivery details and an invoice
 * button. The state starts as Loading, and the effect keyed on orderId sets it to Success when
 * FirebaseHelper returns an order or to Error when it returns null; a new orderId restarts the
 * load. The success view draws the timeline from steps, the item lines, the delivery card and the
 * button, and InfoCard gives each block the same white card and spacing.
 */
package com.draritro.ghosi.ui.tracking

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.draritro.ghosi.*
import com.draritro.ghosi.R
import com.draritro.ghosi.ui.cart.BackTopBar
import com.draritro.ghosi.ui.list.rupees
import com.draritro.ghosi.ui.orders.*
import com.draritro.ghosi.ui.state.UiState

// Order statuses in the order they happen, with their labels.
private val steps = listOf(
    "Placed" to "Order Placed / ऑर्डर हुआ", "Confirmed" to "Confirmed / पुष्टि",
    "Shipped" to "Shipped / रवाना", "Delivered" to "Delivered / पहुँचा"
)

@Composable
fun OrderTrackingScreen(orderId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    var state by remember { mutableStateOf<UiState<FirestoreOrder>>(UiState.Loading) }
    LaunchedEffect(orderId) {
        state = FirebaseHelper.getOrderById(orderId)?.let { UiState.Success(it) } ?: UiState.Error("Order not found / ऑर्डर नहीं मिला")
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackTopBar(loc("Track Order / ऑर्डर ट्रैक"), onBack)
        when (val s = state) {
            // Loading passes null to StatusMessage, while Error passes its message through loc.
            UiState.Loading -> StatusMessage(null)
            is UiState.Error -> StatusMessage(loc(s.message))
            is UiState.Success -> {
                val order = s.data
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(order.orderId, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                    InfoCard {
                        // Steps up to the order's status are done; an unknown status counts as placed.
                        val current = steps.indexOfFirst { it.first.equals(order.status, true) }.coerceAtLeast(0)
                        // Example: status "shipped" matches index 2 ignoring case, so Placed,
                        // Confirmed and Shipped get the primary tint, Shipped is bold, and
                        // Delivered stays grey.
                        steps.forEachIndexed { i, (_, label) ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(painterResource(R.drawable.ic_check_circle), null, Modifier.size(22.dp),
                                    tint = if (i <= current) MaterialTheme.colorScheme.primary else Color.LightGray)
                                Text(loc(label), Modifier.padding(start = 10.dp),
                                    fontWeight = if (i == current) FontWeight.Bold else FontWeight.Normal,
                                    color = if (i <= current) Color.Black else Color.Gray)
                            }
                        }
                    }
                    InfoCard {
                        order.items.forEach {
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                // Each line shows its quantity and a line total of price times
                                // quantity, so 120.0 × 3 shows as rupees(360.0).
                                Text("${it.localizedTitle()} (${it.packSize}) × ${it.quantity}", Modifier.weight(1f), fontSize = 14.sp)
                                Text(rupees(it.price * it.quantity), fontSize = 14.sp)
                            }
                        }
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(loc("Total / कुल"), fontWeight = FontWeight.Bold)
                            // The bold total is the stored totalPrice, not a sum of the lines, so
                            // it shows whatever amount was saved when the order was placed.
                            Text(rupees(order.totalPrice), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        }
                    }
                    InfoCard {
                        // Only the exact value "STORE_PICKUP" shows the pickup label; any other
                        // value, blank included, shows home delivery.
                        Text(loc(if (order.deliveryMethod == "STORE_PICKUP") "Store Pickup / स्टोर से लें" else "Home Delivery / होम डिलीवरी"), fontWeight = FontWeight.Bold)
                        // A blank address falls back to a dash.
                        Text(order.address.ifBlank { loc("-") }, color = Color.DarkGray, fontSize = 14.sp)
                    }
                    // The invoice is built from the loaded order using this composition's context.
                    Button(onClick = { PdfHelper.generateAndOpenInvoice(context, order) }, Modifier.fillMaxWidth()) {
                        Text(loc("Invoice / बिल"))
                    }
                }
            }
        }
    }
}

/**
 * Shared full-width white card with 16 dp padding and 8 dp gaps; content runs in ColumnScope so
 * callers can use column modifiers.
 */
@Composable
private fun InfoCard(content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}
