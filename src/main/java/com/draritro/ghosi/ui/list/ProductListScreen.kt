/*
 * Builds a category's product list, plus small pieces that the detail and search screens reuse.
 * ProductListScreen asks the ViewModel to load the category and collects its UiState into Cards.
 * Loading shows a spinner, Error shows a message, and Success shows one ProductRow per product.
 * Each row ends in a CartButton that writes into CartManager, while a tap elsewhere on the row
 * sends the product id to onProductClick.
 */
package com.draritro.ghosi.ui.list

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.draritro.ghosi.*
import com.draritro.ghosi.ui.state.UiState
import com.draritro.ghosi.ui.viewmodel.ProductListViewModel

// Helpers below are shared with the detail and search screens.
internal val Green = Color(0xFF0D5E30)
/**
 * Modifiers are immutable, so callers that chain onto this shared value get a new chain and leave
 * it unchanged; ProductRow, for example, adds clickable and padding.
 */
internal val White12 = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))

/**
 * toLong drops the fraction and %,d groups digits by the default locale. So 12345.99 becomes
 * "₹12,345" where the group separator is a comma.
 */
internal fun rupees(v: Double) = "₹" + String.format("%,d", v.toLong())

internal fun img(p: FirestoreProduct) = FirebaseHelper.getImageDrawableByName(p.imageName)

/** Green header with a back arrow; the rest of the row is the screen's own. */
@Composable
internal fun Screen(onBack: () -> Unit, top: @Composable RowScope.() -> Unit, body: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        // The background comes before statusBarsPadding, so the green also fills the status bar
        // area. The padding then sets start 4, top 6, end 12 and bottom 6 dp.
        Row(Modifier.fillMaxWidth().background(Green).statusBarsPadding().padding(4.dp, 6.dp, 12.dp, 6.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onBack) { Text("←", color = Color.White, fontSize = 22.sp) }
            top()
        }
        body()
    }

@Composable
internal fun Title(text: String) = Text(text, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)

@Composable
internal fun Centered(content: @Composable () -> Unit) =
    Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) { content() }

/** A lazy list of cards, with a spinner while loading. */
@Composable
internal fun ColumnScope.Cards(loading: Boolean, content: LazyListScope.() -> Unit) =
    LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // While loading, only the spinner item is emitted and content is not called at all.
        if (loading) item { Centered { CircularProgressIndicator() } } else content()
    }

// Price, then MRP struck through and the discount, each only where the product gives it.
@Composable
internal fun PriceRow(p: FirestoreProduct, size: Int = 16) = FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
    Text(rupees(p.price), fontSize = size.sp, fontWeight = FontWeight.Bold, color = Green)
    // MRP appears only when it is above the price: price 450 with MRP 500 shows a struck ₹500,
    // while an equal or lower MRP is hidden.
    if (p.mrp > p.price) Text(loc("MRP / एमआरपी") + " " + rupees(p.mrp), color = Color.Gray, textDecoration = TextDecoration.LineThrough)
    // The discount comes from the product's own field, not from price and MRP, so it can show even
    // when the MRP line does not.
    if (p.discountPercent > 0) Text("${p.discountPercent}% " + loc("off / छूट"), color = Color(0xFFE65100))
}

@Composable
internal fun ProductRow(p: FirestoreProduct, onClick: () -> Unit, end: @Composable () -> Unit = {}) =
    Row(White12.clickable(onClick = onClick).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(img(p)), null, Modifier.size(64.dp))
        // weight(1f) gives this column whatever width is left after the 64dp image and the end
        // slot, which keeps end() at the right edge.
        Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
            Text(p.localizedTitle(), fontWeight = FontWeight.Bold, maxLines = 2)
            Text(p.packSize, color = Color.Gray, fontSize = 12.sp)
            PriceRow(p)
        }
        end()
    }

/** Adds one of p (more with qty); an unavailable product shows the Out of Stock label and can't be added. */
@Composable
internal fun CartButton(p: FirestoreProduct, label: String, qty: Int = 1) = Button(
    onClick = {
        val had = CartManager.items[p.id]?.quantity ?: 0
        CartManager.addProduct(p.id, p.title, p.hindiTitle, p.packSize, p.price, img(p), p.imageUrl)
        CartManager.updateQuantity(p.id, had + qty)
    },
    enabled = p.isAvailable,
    contentPadding = PaddingValues(10.dp),
    content = if (p.isAvailable) { { Text(label) } } else ComposableSingletonsProductListScreenKt.outOfStockText
)

@Composable
fun ProductListScreen(
    categoryName: String,
    onBack: () -> Unit,
    onProductClick: (String) -> Unit,
    viewModel: ProductListViewModel = viewModel()
) {
    // Keyed on categoryName, so a new category cancels the running effect and loads again.
    // Recomposing with the same name does not reload.
    LaunchedEffect(categoryName) { viewModel.loadProducts(categoryName) }
    val state by viewModel.productsState.collectAsState()
    Screen(onBack, { Title(categoryName) }) {
        Cards(state is UiState.Loading) {
            // A local val lets the delegated state be smart-cast to Success so its data can be
            // read; any other state adds no items.
            when (val s = state) {
                // The ViewModel reports an empty category as Error.
                is UiState.Error -> item(content = ComposableSingletonsProductListScreenKt.noProductsItem)
                is UiState.Success -> items(s.data, { it.id }) { p ->
                    ProductRow(p, { onProductClick(p.id) }) { CartButton(p, loc("Add / जोड़ें")) }
                }
                else -> {}
            }
        }
    }
}
