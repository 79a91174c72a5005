/*
 * Shows the signed-in user's name, phone and address from UserManager, then a card of entries that
 * hand off to the caller's navigation callbacks, then a logout button. Nothing loads
 * asynchronously: the cards read UserManager each time they compose.
 */
package com.draritro.ghosi.ui.profile

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.compose.ui.res.painterResource
import com.draritro.ghosi.*
import com.draritro.ghosi.R
import com.draritro.ghosi.ui.cart.BackTopBar

@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onOrdersClick: () -> Unit,
    onAddressesClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onHelpClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BackTopBar(loc("My Profile / मेरी प्रोफ़ाइल"), onBack)
        // The content scrolls so the cards and the button stay reachable on short screens.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9))) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(UserManager.getDisplayName(), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF0D5E30))
                    Text(UserManager.getDisplayPhone(), fontSize = 15.sp)
                    // A blank formatted address shows the placeholder text instead of an empty
                    // line.
                    Text(UserManager.getFullFormattedAddress().ifBlank { loc("No address / पता नहीं") }, color = Color.DarkGray, fontSize = 14.sp)
                }
            }
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                ProfileEntry(R.drawable.ic_receipt_long, loc("My Orders / मेरे ऑर्डर"), onOrdersClick)
                ProfileEntry(R.drawable.ic_location_on, loc("Addresses / पते"), onAddressesClick)
                ProfileEntry(R.drawable.ic_grid_view, loc("Language / भाषा"), onLanguageClick)
                ProfileEntry(R.drawable.ic_call, loc("Help / सहायता"), onHelpClick)
            }
            // UserManager is cleared before onLogoutClick runs, so whatever screen comes next
            // already sees a signed-out user.
            OutlinedButton(
                onClick = { UserManager.clear(); onLogoutClick() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFB71C1C))
            ) { Text(loc("Logout / लॉग आउट"), fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * One tappable row: an icon in the theme's primary tint, a label that takes the free width through
 * weight(1f) and a trailing chevron. clickable comes before padding, so the whole padded row is
 * the touch target.
 */
@Composable
private fun ProfileEntry(icon: Int, label: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(icon), null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
        Text(label, Modifier.padding(start = 14.dp).weight(1f), fontSize = 16.sp)
        Text("›", color = Color.Gray, fontSize = 20.sp)
    }
}
