package com.draritro.ghosi.ui.checkout

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draritro.ghosi.CartManager
import com.draritro.ghosi.R
import com.draritro.ghosi.UserManager
import com.draritro.ghosi.loc
import com.draritro.ghosi.localizedTitle
import com.draritro.ghosi.ui.cart.BackTopBar
import com.draritro.ghosi.ui.cart.ChoiceRow
import com.draritro.ghosi.ui.cart.TotalBar
import com.draritro.ghosi.ui.cart.WhiteCard

// In the order UserManager.saveFullAddress takes them.
private val addressLabels = listOf("Full Name / पूरा नाम", "Mobile Number / मोबाइल नंबर", "Alternate Mobile / दूसरा मोबाइल",
    "Plot or House No. / मकान नंबर", "Landmark / लैंडमार्क", "Village / गाँव", "City / शहर", "District / जिला",
    "State / राज्य", "PIN Code / पिन कोड")

private fun savedAddress() = UserManager.run { listOf(name, phoneNumber, altPhone, plotNumber, landmark, village, city, district, state, pinCode) }

@Composable
fun CheckoutScreen(onBack: () -> Unit, onPlaceOrder: () -> Unit) {
    val scope = rememberCoroutineScope()
    val fields = remember { savedAddress().map { mutableStateOf(it) } }
    // With no saved address the form opens at once.
    var editing by remember { mutableStateOf(UserManager.getFullFormattedAddress().isBlank()) }
    var method by remember { mutableStateOf(DeliveryMethod.entries.find { it.name == UserManager.lastSelectedDeliveryMethod } ?: DeliveryMethod.HOME_DELIVERY) }
    Scaffold(
        topBar = { BackTopBar(loc("Checkout / चेकआउट"), onBack) },
        bottomBar = {
            TotalBar(loc("Items Total / कुल"), CartManager.getTotalPrice(), loc("Continue / आगे बढ़ें"), CartManager.items.isNotEmpty() && !editing, onPlaceOrder)
        }
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(12.dp)) {
            WhiteCard {
                Column(Modifier.padding(16.dp), Arrangement.spacedBy(8.dp)) {
                    deliveryAddressHeader()
                    if (editing) {
                        fields.forEachIndexed { i, field ->
                            OutlinedTextField(field.value, { field.value = it }, Modifier.fillMaxWidth(), label = { Text(loc(addressLabels[i])) }, singleLine = true)
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button({
                                val v = fields.map { it.value }
                                UserManager.saveFullAddress(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9])
                                saveProfileAddress(scope, fields[1], fields[0], fields[5], fields[7], fields[8])
                                editing = false
                            }, Modifier.weight(1f), fields[0].value.isNotBlank() && fields[1].value.isNotBlank(),
                                colors = ButtonDefaults.buttonColors(Color(0xFF0D5E30)), content = saveAddressButtonContent)
                            OutlinedButton({
                                savedAddress().forEachIndexed { i, s -> fields[i].value = s }
                                editing = false
                            }, Modifier.weight(1f), content = cancelButtonContent)
                        }
                    } else {
                        Text(UserManager.getDisplayName() + "  " + UserManager.getDisplayPhone(), fontWeight = FontWeight.Bold)
                        Text(UserManager.getFullFormattedAddress().ifBlank { loc("No address saved / कोई पता नहीं") })
                        TextButton({ editing = true }) { Text(loc("Edit Address / पता बदलें")) }
                    }
                }
            }
            Text(loc("Delivery Method / डिलीवरी का तरीका"), fontWeight = FontWeight.Bold)
            for (m in DeliveryMethod.entries) {
                val home = m == DeliveryMethod.HOME_DELIVERY
                ChoiceRow(method == m, if (home) R.drawable.ic_local_shipping else R.drawable.ic_storefront,
                    loc(if (home) "Home Delivery / होम डिलीवरी" else "Store Pickup / दुकान से लें")) {
                    method = m
                    UserManager.setDeliveryMethod(m.name)
                }
            }
            Text(loc("Order Summary / ऑर्डर सारांश"), fontWeight = FontWeight.Bold)
            WhiteCard {
                for (item in CartManager.items.values) Row(Modifier.padding(12.dp, 6.dp), Arrangement.spacedBy(8.dp)) {
                    Text("${item.localizedTitle()} (${item.packSize}) × ${item.quantity}", Modifier.weight(1f))
                    Text("₹" + String.format("%,d", (item.priceVal * item.quantity).toLong()), fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
