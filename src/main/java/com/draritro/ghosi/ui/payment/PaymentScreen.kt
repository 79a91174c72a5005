/*
 * Lets the user choose cash on delivery or online payment, shows the amount due and turns the cart
 * into a stored order. Pressing the bottom bar button clears any old error, sets busy and either
 * places the order at once or hands the total to the online payment helper, whose success callback
 * places the order with the returned payment id. placeOrder builds the order from the cart and
 * user details and writes it through FirebaseHelper. The busy flag keeps the button disabled while
 * a payment or a write is in flight.
 */
package com.draritro.ghosi.ui.payment

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draritro.ghosi.*
import com.draritro.ghosi.ui.cart.BackTopBar
import com.draritro.ghosi.ui.cart.ChoiceRow
import com.draritro.ghosi.ui.cart.TotalBar
import com.draritro.ghosi.ui.cart.WhiteCard
import kotlinx.coroutines.launch

@Composable
fun PaymentScreen(onBack: () -> Unit, onProceedToConfirmation: () -> Unit) {
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()
    var method by remember { mutableStateOf(PaymentMethod.COD) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    // Read on every recomposition, so the amounts follow the cart; for example a subtotal of 500.0
    // gives a total of 550.0, while an empty cart gives 0.0 and a disabled button.
    val subtotal = CartManager.getTotalPrice()
    // The same flat delivery fee as the summary card shows.
    val total = subtotal + if (subtotal > 0.0) 50.0 else 0.0

    // Saves the cart as an order, empties the cart and moves on; paymentId is "" for COD.
    fun placeOrder(paymentId: String) = scope.launch {
        // The id is "#KKK-" plus a random eight-digit number, such as "#KKK-12345678", and each
        // cart entry becomes one order item with its current quantity.
        val order = FirestoreOrder("#KKK-" + (10_000_000..99_999_999).random(), UserManager.name, UserManager.phoneNumber,
            UserManager.getFullFormattedAddress(),
            CartManager.items.values.map { FirestoreOrderItem(it.id, it.title, it.hindiTitle, it.packSize, it.priceVal, it.quantity) },
            total, method.name, paymentId, UserManager.lastSelectedDeliveryMethod, System.currentTimeMillis())
        // The cart is cleared and navigation happens only after the write succeeds, so a failed
        // write leaves the cart intact and re-enables the button for a retry.
        try {
            FirebaseHelper.placeOrder(order)
            CartManager.clear()
            onProceedToConfirmation()
        } catch (e: Exception) {
            error = e.message
            busy = false
        }
    }

    Scaffold(
        topBar = { BackTopBar(loc("Payment / भुगतान"), onBack) },
        bottomBar = {
            TotalBar(loc("Total to Pay / कुल देय राशि"), total,
                loc(if (method == PaymentMethod.COD) "Place Order / ऑर्डर करें" else "Pay Now / अभी भुगतान करें"), subtotal > 0.0 && !busy) {
                error = null
                busy = true
                if (method == PaymentMethod.COD) placeOrder("") else activity?.let {
                    // The callbacks are set before startPayment so that this payment's result
                    // reaches this screen's placeOrder and error state.
                    RazorpayPaymentHelper.onPaymentSuccess = { id -> placeOrder(id) }
                    // A payment error places no order, keeps the cart and makes the button usable
                    // again.
                    RazorpayPaymentHelper.onPaymentError = { _, msg ->
                        error = loc("Payment failed / भुगतान विफल") + ": " + msg
                        busy = false
                    }
                    RazorpayPaymentHelper.startPayment(it, total, UserManager.name, UserManager.phoneNumber, "")
                }
            }
        }
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), Arrangement.spacedBy(12.dp)) {
            Text(loc("Payment Method / भुगतान का तरीका"), fontWeight = FontWeight.Bold)
            for (m in PaymentMethod.entries) {
                val cod = m == PaymentMethod.COD
                ChoiceRow(method == m, if (cod) R.drawable.ic_storefront else R.drawable.ic_verified,
                    loc(if (cod) "Cash on Delivery / कैश ऑन डिलीवरी" else "Pay Online (UPI, Card) / ऑनलाइन भुगतान")) { method = m }
            }
            WhiteCard(content = ComposableSingletonsPaymentScreenKt.priceSummaryContent)
            error?.let { Text(it, color = Color(0xFFB71C1C), fontWeight = FontWeight.SemiBold) }
        }
    }
}
