/*
 * Holds composable lambdas as object properties, so each is built once when the object loads and
 * the same instance is reused on every call. The receiver type decides where each fits: plain ones
 * in unscoped slots, RowScope ones as row content, LazyItemScope ones as lazy list items.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draritro.ghosi.R
import com.draritro.ghosi.loc

// Shared composable lambdas used by the home screen.
object ComposableSingletonsHomeScreenKt {
  /**
   * Passes seven empty lambdas so HomeScreen renders with every callback a no-op.
   */
  internal val homeScreenPreview: @Composable () -> Unit = {
          HomeScreen({}, {}, {}, {}, {}, {}, {})
      }

  /**
   * Sized 26 dp and tinted white, the same as cartIcon below.
   */
  internal val menuIcon: @Composable () -> Unit = {
          Icon(painter = painterResource(id =
              R.drawable.ic_reorder), contentDescription = "Menu",
              modifier = Modifier.size(26.dp), tint = Color.White)
      }

  internal val cartIcon: @Composable () -> Unit = {
          Icon(painter = painterResource(id =
              R.drawable.ic_shopping_cart), contentDescription = "Cart",
              modifier = Modifier.size(26.dp), tint = Color.White)
      }

  /**
   * No tint is passed, so this icon keeps Icon's default tint instead of white, and it is 2 dp
   * larger than the other two.
   */
  internal val aiAssistantIcon: @Composable () -> Unit = {
          Icon(painter = painterResource(id = R.drawable.ic_psychiatry),
              contentDescription = "AI Assistant",
              modifier = Modifier.size(28.dp))
      }

  /**
   * The RowScope receiver lets these texts sit directly inside button or row content, and each
   * string passes through loc first.
   */
  internal val closeButtonText: @Composable RowScope.() -> Unit = {
          Text(text = loc("CLOSE / बंद करें"), color = Color.DarkGray,
              fontSize = 13.sp, fontWeight = FontWeight.Bold)
      }

  internal val shopProductsButtonText: @Composable RowScope.() -> Unit = {
          Text(text = loc("SHOP PRODUCTS / उत्पाद खरीदें"), color = Color.White,
              fontSize = 13.sp, fontWeight = FontWeight.Bold)
      }

  internal val govtSchemesItem: @Composable LazyItemScope.() -> Unit = {
          GovtSchemesSection()
      }

  internal val marqueePromoItem: @Composable LazyItemScope.() -> Unit = {
          MarqueePromoStrip()
      }

  internal val homeFab: @Composable () -> Unit = {
          HomeFAB()
      }
}
