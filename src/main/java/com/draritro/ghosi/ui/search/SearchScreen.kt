/*
 * Search page whose query lives in saveable state and goes to SearchViewModel on every keystroke,
 * while the view model's searchState decides what the list shows. A blank query shows a fixed list
 * of popular products no matter what the state holds. Otherwise an error shows its message, an
 * empty success shows a not-found line with the query, and a non-empty success lists products,
 * each opening by id through onProductClick.
 */
package com.draritro.ghosi.ui.search

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.draritro.ghosi.R
import com.draritro.ghosi.loc
import com.draritro.ghosi.ui.list.*
import com.draritro.ghosi.ui.state.UiState
import com.draritro.ghosi.ui.viewmodel.SearchViewModel

// Popular picks shown while the query is blank; each id is a seeded product.
private val popularItems = listOf(
    PopularItem("IFFCO Urea", "इफको यूरिया", R.drawable.prod_urea, "prod_urea"),
    PopularItem("DAP", "डीएपी", R.drawable.prod_dap, "prod_dap"),
    PopularItem("Wheat Seeds", "गेहूं बीज", R.drawable.prod_wheat, "prod_wheat"),
    PopularItem("Spray Nozzle", "स्प्रे नोजल", R.drawable.prod_nozzle, "prod_nozzle")
)

@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onProductClick: (String) -> Unit,
    viewModel: SearchViewModel = viewModel()
) {
    // rememberSaveable keeps the typed text across configuration changes; searchProducts is called
    // only from the text field's change handler.
    var query by rememberSaveable { mutableStateOf("") }
    val state by viewModel.searchState.collectAsState()
    Screen(onBack, {
        TextField(
            query, { query = it; viewModel.searchProducts(it) }, Modifier.weight(1f),
            placeholder = { Text(loc("Search products / उत्पाद खोजें")) },
            singleLine = true,
            shape = RoundedCornerShape(24.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White, unfocusedContainerColor = Color.White,
                focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent
            )
        )
    }) {
        // Copied into a local val so the smart casts in the when branches below work on one stable
        // value.
        val s = state
        // The first argument is true only while a non-blank query is loading, so the popular list
        // never shows alongside it.
        Cards(query.isNotBlank() && s is UiState.Loading) {
            // With a non-blank query and a Loading state no branch matches, so no rows are added.
            when {
                query.isBlank() -> {
                    item { Text(loc("Popular Searches / लोकप्रिय खोजें"), fontWeight = FontWeight.Bold) }
                    items(popularItems) { item ->
                        Row(White12.clickable { onProductClick(item.id) }.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Image(painterResource(item.iconRes), null, Modifier.padding(end = 12.dp).size(44.dp))
                            Text(loc("${item.name} / ${item.hindi}"))
                        }
                    }
                }
                s is UiState.Error -> item { Text(s.message) }
                s is UiState.Success && s.data.isEmpty() -> item {
                    Centered { Text(loc("No products found / कोई उत्पाद नहीं मिला") + ": \"$query\"") }
                }
                // Product ids serve as stable keys for the lazy list.
                s is UiState.Success -> items(s.data, { it.id }) { p -> ProductRow(p, { onProductClick(p.id) }) }
            }
        }
    }
}
