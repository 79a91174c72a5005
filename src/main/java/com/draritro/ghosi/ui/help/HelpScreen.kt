package com.draritro.ghosi.ui.help

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.compose.foundation.lazy.*
import androidx.compose.runtime.saveable.rememberSaveable
import com.draritro.ghosi.loc
import com.draritro.ghosi.ui.cart.BackTopBar

// Questions and answers in "English / हिंदी" form, shown through loc.
private val faqs = listOf(
    FAQData("How do I order? / ऑर्डर कैसे करें?", "Add products to the cart, then check out. / कार्ट में डालें, फिर चेकआउट करें।"),
    FAQData("Can I pay on delivery? / डिलीवरी पर भुगतान?", "Yes, choose Cash on Delivery. / हाँ, कैश ऑन डिलीवरी चुनें।"),
    FAQData("Where is my invoice? / मेरा बिल कहाँ है?", "My Orders → View Details → Invoice. / मेरे ऑर्डर → विवरण → बिल।")
)

@Composable
fun HelpScreen(onBack: () -> Unit) {
    // The open question, if any; tapping it again closes it.
    var open by rememberSaveable { mutableStateOf(-1) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackTopBar(loc("Help & FAQ / सहायता"), onBack)
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(faqs.size) { i ->
                Card(Modifier.fillMaxWidth().clickable { open = if (open == i) -1 else i }, colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(Modifier.padding(16.dp)) {
                        Text((if (open == i) "▾ " else "▸ ") + loc(faqs[i].question), fontWeight = FontWeight.Bold, fontSize = 15.sp)
                        if (open == i) Text(loc(faqs[i].answer), Modifier.padding(top = 8.dp), color = Color.DarkGray, fontSize = 14.sp)
                    }
                }
            }
        }
    }
}
