/*
 * Lists the signed-in user's past orders and lets each one be tracked or reordered. MyOrdersScreen
 * fetches the orders once for UserManager.phoneNumber and holds null until they arrive. It then
 * renders a spinner, an empty message or a lazy list of OrderCards, with StatusMessage covering
 * both the loading and empty cases. Reorder copies each item of an order into CartManager and
 * shows a single toast.
 */
package com.draritro.ghosi.ui.orders

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import android.widget.Toast
import androidx.compose.foundation.lazy.*
import androidx.compose.ui.platform.LocalContext
import com.draritro.ghosi.*
import com.draritro.ghosi.ui.cart.BackTopBar
import com.draritro.ghosi.ui.list.rupees
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// A spinner while text is null (loading), else the text centred (nothing to show)
@Composable
internal fun StatusMessage(text: String?) = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    if (text == null) CircularProgressIndicator() else Text(text, color = Color.Gray, fontSize = 16.sp)
}

@Composable
fun MyOrdersScreen(onBack: () -> Unit, onTrackOrder: (String) -> Unit) {
    val context = LocalContext.current
    // null while loading; getUserOrders already sorts newest first
    var orders by remember { mutableStateOf<List<FirestoreOrder>?>(null) }
    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { orders = FirebaseHelper.getUserOrders(UserManager.phoneNumber) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackTopBar(loc("My Orders / मेरे ऑर्डर"), onBack)
        // Copied into a local val so the delegated state can be smart-cast and stays the same for
        // this pass.
        val list = orders
        // A null list passes null and shows the spinner; an empty list passes the message.
        if (list.isNullOrEmpty()) StatusMessage(list?.let { loc("No orders yet / कोई ऑर्डर नहीं") })
        else LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keys must be unique in a LazyColumn, so two orders with the same orderId would fail
            // here.
            items(list, key = { it.orderId }) { order ->
                OrderCard(order, { onTrackOrder(order.orderId) }) {
                    // Reorder: each item goes back into the cart on top of what it already holds
                    order.items.forEach {
                        // The quantity is read before addProduct and set afterwards to the old
                        // count plus the ordered count, so a cart holding 2 plus an order of 3
                        // gives 5.
                        val had = CartManager.items[it.id]?.quantity ?: 0
                        CartManager.addProduct(it.id, it.title, it.hindiTitle, it.packSize, it.price, FirebaseHelper.getImageDrawableByName(it.id))
                        CartManager.updateQuantity(it.id, had + it.quantity)
                    }
                    // Shown once, after all items have been added.
                    Toast.makeText(context, loc("Added to cart / कार्ट में जोड़ा गया"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

@Composable
private fun OrderCard(order: FirestoreOrder, onDetails: () -> Unit, onReorder: () -> Unit) {
    Card(colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(order.orderId, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                // timestamp is taken as epoch milliseconds, and month names follow the device
                // locale.
                Text(SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(order.timestamp)), color = Color.Gray, fontSize = 13.sp)
            }
            // Items are joined with the default ", " separator, one "title × quantity" per item.
            Text(order.items.joinToString { "${it.localizedTitle()} × ${it.quantity}" }, fontSize = 14.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(rupees(order.totalPrice), fontWeight = FontWeight.Bold, fontSize = 16.sp)
                // Any payment method other than exactly "COD" is labelled Paid Online.
                Text(loc(if (order.paymentMethod == "COD") "Cash on Delivery / कैश ऑन डिलीवरी" else "Paid Online / ऑनलाइन"), color = Color.Gray, fontSize = 13.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onDetails, modifier = Modifier.weight(1f), content = ComposableSingletonsMyOrdersScreen.viewDetailsButtonContent)
                Button(onClick = onReorder, modifier = Modifier.weight(1f), content = ComposableSingletonsMyOrdersScreen.reorderButtonContent)
            }
        }
    }
}
