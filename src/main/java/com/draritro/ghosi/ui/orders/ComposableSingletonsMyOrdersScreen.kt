/*
 * Holds composable lambdas as values of one object, so each is built once and reused: two button
 * contents and a preview of MyOrdersScreen. Both button rows place an 18dp icon, a 6dp gap and a
 * bold 13sp label passed through loc, centered in both directions. The preview passes empty
 * callbacks, the second taking a String.
 */
package com.draritro.ghosi.ui.orders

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draritro.ghosi.R
import com.draritro.ghosi.loc

/**
 * Being vals of an object, the lambdas are created on first access and the same instances are
 * handed out afterwards.
 */
object ComposableSingletonsMyOrdersScreen {

    // Content of the "view details" button: icon, spacing and label
    internal val viewDetailsButtonContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // A null contentDescription gives the icon no spoken label of its own, leaving the
            // Text beside it to describe the button.
            Icon(painter = painterResource(R.drawable.ic_visibility), contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(loc("Details Dekhein / View Details"), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }

    // Content of the "reorder" button: icon, spacing and label
    internal val reorderButtonContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // Same layout as the details button, differing only in drawable and label text.
            Icon(painter = painterResource(R.drawable.ic_reorder), contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(loc("Dobara Order / Reorder"), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }

    // Screen with no-op callbacks
    internal val previewContent: @Composable () -> Unit =
        { MyOrdersScreen({}, { _: String -> }) }
}
