package com.draritro.ghosi.ui.confirmation

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.R
import com.draritro.ghosi.UserManager
import com.draritro.ghosi.loc
import com.draritro.ghosi.ui.cart.WhiteCard
import com.draritro.ghosi.ui.confirmation.ComposableSingletonsOrderConfirmationScreen.placedOrder
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun ConfirmationTopBar() {
    Column(Modifier.fillMaxWidth().statusBarsPadding().padding(top = 40.dp, bottom = 8.dp, start = 16.dp, end = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(painterResource(R.drawable.ic_check_circle), null, Modifier.size(88.dp), tint = Color(0xFF0D5E30))
        Text(loc("Order Placed! / ऑर्डर हो गया!"), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        Text(loc("Thank you for shopping with us / हमसे खरीदारी के लिए धन्यवाद"),
            color = MaterialTheme.colorScheme.secondary, textAlign = TextAlign.Center)
    }
}

@Composable
fun OrderConfirmationScreen(onBackToHome: () -> Unit, onViewOrders: () -> Unit) {
    LaunchedEffect(Unit) {
        // The user's newest order is the one just placed; it is expected five days after it was placed.
        FirebaseHelper.getUserOrders(UserManager.phoneNumber).firstOrNull()?.let {
            placedOrder.value = it.orderId to SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(it.timestamp + 5 * 86_400_000L)
        }
    }
    Scaffold(topBar = ComposableSingletonsOrderConfirmationScreen.topBarLambda) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            WhiteCard(content = ComposableSingletonsOrderConfirmationScreen.cardContentLambda)
            Button(onClick = onBackToHome, modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(Color(0xFF0D5E30)),
                content = ComposableSingletonsOrderConfirmationScreen.homeButtonLambda)
            OutlinedButton(onClick = onViewOrders, modifier = Modifier.fillMaxWidth().height(52.dp),
                content = ComposableSingletonsOrderConfirmationScreen.viewOrderButtonLambda)
        }
    }
}
