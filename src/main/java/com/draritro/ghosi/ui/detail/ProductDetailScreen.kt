package com.draritro.ghosi.ui.detail

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.draritro.ghosi.*
import com.draritro.ghosi.ui.list.*
import com.draritro.ghosi.ui.state.UiState
import com.draritro.ghosi.ui.viewmodel.ProductDetailViewModel

@Composable
private fun Section(title: String, content: @Composable () -> Unit) =
    Column(Modifier.padding(16.dp, 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        content()
    }

@Composable
fun ProductDetailScreen(
    productId: String,
    onBack: () -> Unit,
    viewModel: ProductDetailViewModel = viewModel()
) {
    // A similar product opens here in place, so the shown id can move on from productId.
    var shownId by remember(productId) { mutableStateOf(productId) }
    LaunchedEffect(shownId) { viewModel.loadProduct(shownId) }
    val state by viewModel.productState.collectAsState()
    val similar by viewModel.similarProductsState.collectAsState()
    var qty by remember(shownId) { mutableIntStateOf(1) }
    val scroll = remember(shownId) { ScrollState(0) }

    Screen(onBack, { Title(loc("Product Details / उत्पाद विवरण")) }) {
        when (val s = state) {
            is UiState.Loading -> Centered { CircularProgressIndicator() }
            is UiState.Error -> Centered {
                Text(if (s.message == "Product not found") loc("Product not found / उत्पाद नहीं मिला") else s.message)
            }
            is UiState.Success -> {
                val p = s.data
                Column(Modifier.weight(1f).verticalScroll(scroll)) {
                    Image(painterResource(img(p)), null, Modifier.fillMaxWidth().height(220.dp).background(Color.White).padding(16.dp))
                    Section(p.localizedTitle()) {
                        Text("${loc("Brand / ब्रांड")}: ${p.brand}  •  ${loc("Form / रूप")}: ${p.form}", color = Color.DarkGray)
                        Text("${loc("Pack / पैक")}: ${p.packSize}", color = Color.DarkGray)
                        PriceRow(p, 22)
                        Text("${p.rating}  •  ${p.reviewCount}", color = Color(0xFFF57F17))
                    }
                    // Sample packs and reviews; the first pack is the product's own.
                    Section(loc("Packs / पैक")) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            listOf(VariantItem(p.packSize, p.price), VariantItem("2 × ${p.packSize}", p.price * 1.95)).forEachIndexed { i, v ->
                                Text(
                                    v.name + "\n" + rupees(v.price),
                                    Modifier.border(if (i == 0) 2.dp else 1.dp, if (i == 0) Green else Color.LightGray, RoundedCornerShape(10.dp))
                                        .padding(10.dp, 6.dp),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    Section(loc("Description / विवरण")) { Text(p.localizedDescription()) }
                    Section(loc("How to Use / उपयोग")) { Text(p.localizedUsage()) }
                    Section(loc("Reviews / समीक्षाएं")) {
                        listOf(
                            ReviewItem("Ramesh Yadav", 5, loc("Good quality. / अच्छी गुणवत्ता।")),
                            ReviewItem("Suresh Patel", 4, loc("Fair price. / उचित दाम।"))
                        ).forEach { r -> Text("${r.author}  ${"★".repeat(r.rating)}\n${r.text}", White12.padding(10.dp)) }
                    }
                    val others = (similar as? UiState.Success)?.data.orEmpty()
                    if (others.isNotEmpty()) Section(loc("Similar Products / समान उत्पाद")) {
                        others.forEach { o -> ProductRow(o, { shownId = o.id }) }
                    }
                }
                // Quantity and Add to Cart stay pinned below the details.
                Row(
                    Modifier.fillMaxWidth().background(Color.White).navigationBarsPadding().padding(12.dp),
                    Arrangement.spacedBy(8.dp), Alignment.CenterVertically
                ) {
                    OutlinedButton({ if (qty > 1) qty-- }) { Text("−") }
                    Text("$qty", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    OutlinedButton({ qty++ }) { Text("+") }
                    Spacer(Modifier.weight(1f))
                    CartButton(p, loc("Add to Cart / कार्ट में डालें"), qty)
                }
            }
        }
    }
}
