/*
 * Renders a fixed list of twenty farm-supply categories as a three-column grid of tappable cards
 * under a green gradient header, with an optional cart bar and the shared bottom navigation
 * beneath. The list is a top-level val, so its order is the grid order and its size feeds the
 * header count. CategoriesScreen owns the layout and hands every navigation event to its caller's
 * lambdas. It reads the cart count from CartManager and adds ViewCartBar only when that count is
 * positive. Each cell is drawn by AgriCategoryCard, which reads the fields of one AgriCategoryItem
 * and reports a tap through the onClick it is given, and that onClick calls onCategoryClick with
 * the item's key.
 */
package com.draritro.ghosi.ui.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.draritro.ghosi.CartManager
import com.draritro.ghosi.R
import com.draritro.ghosi.ui.home.HomeBottomNavigation
import com.draritro.ghosi.ui.home.ViewCartBar
import com.draritro.ghosi.ui.viewmodel.HomeViewModel

// ─── Agriculture Categories ───────────────────────────────────

val allAgriCategories = listOf(
    AgriCategoryItem("Seeds", "बीज", "Seeds",
        R.drawable.ic_eco,
        Color(0xFFE8F5E9), Color(0xFF2E7D32), Color(0xFF1B5E20),
        "🌱", "Hybrid · Certified · Paddy · Wheat"),
    AgriCategoryItem("Fertilizers", "खाद/उर्वरक", "Fertiliser",
        R.drawable.ic_science,
        Color(0xFFFFF8E1), Color(0xFFF57F17), Color(0xFFE65100),
        "🧪", "Urea · DAP · NPK · Sulphate"),
    AgriCategoryItem("Pesticides", "कीटनाशक", "Pesticide",
        R.drawable.ic_pest_control,
        Color(0xFFFFEBEE), Color(0xFFB71C1C), Color(0xFF7F0000),
        "🐛", "Insecticides · Contact · Systemic"),
    AgriCategoryItem("Fungicides", "फफूंदनाशक", "Fungicides",
        R.drawable.ic_potted_plant,
        Color(0xFFF3E5F5), Color(0xFF6A1B9A), Color(0xFF4A148C),
        "🍄", "Mancozeb · Copper · Triazole"),
    AgriCategoryItem("Herbicides", "खरपतवारनाशक", "Herbicide",
        R.drawable.ic_grass,
        Color(0xFFE0F2F1), Color(0xFF00695C), Color(0xFF004D40),
        "🌿", "Pre-emergence · Post-emergence"),
    AgriCategoryItem("Bio Pesticides", "जैव कीटनाशक", "BioPesticide",
        R.drawable.ic_eco,
        Color(0xFFF1F8E9), Color(0xFF558B2F), Color(0xFF33691E),
        "🌾", "Neem · Bt · Beauveria"),
    AgriCategoryItem("Micronutrients", "सूक्ष्म पोषक", "Micronutrient",
        R.drawable.ic_science,
        Color(0xFFE3F2FD), Color(0xFF0D47A1), Color(0xFF1A237E),
        "🔬", "Zinc · Boron · Iron · Manganese"),
    AgriCategoryItem("Irrigation", "सिंचाई साधन", "Irrigation",
        R.drawable.ic_water_drop,
        Color(0xFFE1F5FE), Color(0xFF0277BD), Color(0xFF01579B),
        "💧", "Drip · Sprinkler · Pipes · Pumps"),
    AgriCategoryItem("Agri Tools", "कृषि उपकरण", "Tools",
        R.drawable.ic_handyman,
        Color(0xFFECEFF1), Color(0xFF37474F), Color(0xFF263238),
        "🔧", "Sprayer · Harvester · Sickle"),
    AgriCategoryItem("Plant Growth", "वृद्धि नियंत्रक", "PGR",
        R.drawable.ic_potted_plant,
        Color(0xFFF9FBE7), Color(0xFF827717), Color(0xFF558B2F),
        "🪴", "Gibberellin · Cytokinin · Auxin"),
    AgriCategoryItem("Soil Health", "मिट्टी स्वास्थ्य", "SoilHealth",
        R.drawable.ic_agriculture,
        Color(0xFFFBE9E7), Color(0xFFBF360C), Color(0xFF870000),
        "🌍", "Soil Test Kit · pH Correctors"),
    AgriCategoryItem("Organic Manure", "जैविक खाद", "OrganicManure",
        R.drawable.ic_eco,
        Color(0xFFF9FBE7), Color(0xFF558B2F), Color(0xFF33691E),
        "♻️", "Compost · FYM · Green Manure"),
    AgriCategoryItem("Crop Protection", "फसल सुरक्षा", "CropProtection",
        R.drawable.ic_verified,
        Color(0xFFEDE7F6), Color(0xFF4527A0), Color(0xFF311B92),
        "🛡️", "Nets · Traps · Repellents"),
    AgriCategoryItem("Storage", "भंडारण", "Storage",
        R.drawable.ic_inventory_2,
        Color(0xFFF3E5F5), Color(0xFF7B1FA2), Color(0xFF4A148C),
        "🏚️", "Grain Bags · Silos · Fumigants"),
    AgriCategoryItem("Vermicompost", "वर्मीकम्पोस्ट", "Vermicompost",
        R.drawable.ic_grass,
        Color(0xFFFFF3E0), Color(0xFFE65100), Color(0xFFBF360C),
        "🪱", "Earthworm · Organic · Certified"),
    AgriCategoryItem("Horticulture", "बागवानी", "Horticulture",
        R.drawable.ic_potted_plant,
        Color(0xFFE8EAF6), Color(0xFF283593), Color(0xFF1A237E),
        "🍅", "Vegetables · Fruits · Flowers"),
    AgriCategoryItem("Animal Feed", "पशु आहार", "AnimalFeed",
        R.drawable.ic_storefront,
        Color(0xFFFCE4EC), Color(0xFF880E4F), Color(0xFF560027),
        "🐄", "Cattle · Poultry · Goat Feed"),
    AgriCategoryItem("Veterinary", "पशु चिकित्सा", "Veterinary",
        R.drawable.ic_local_shipping,
        Color(0xFFE0F7FA), Color(0xFF006064), Color(0xFF004D40),
        "💊", "Vaccines · Dewormers · Minerals"),
    AgriCategoryItem("Nursery Plants", "नर्सरी पौधे", "Nursery",
        R.drawable.ic_eco,
        Color(0xFFDCEDC8), Color(0xFF33691E), Color(0xFF1B5E20),
        "🪴", "Saplings · Grafted · Seasonal"),
    AgriCategoryItem("Farm Equipment", "फार्म मशीनरी", "FarmEquipment",
        R.drawable.ic_handyman,
        Color(0xFFF5F5F5), Color(0xFF424242), Color(0xFF212121),
        "🚜", "Tractor Parts · Rotavator · Pump"),
)

// ─── Categories Screen ────────────────────────────────────────

@Composable
fun CategoriesScreen(
    onCategoryClick: (String) -> Unit,
    onHomeClick: () -> Unit,
    onCartClick: () -> Unit,
    onOrdersClick: () -> Unit,
    onProfileClick: () -> Unit,
    viewModel: HomeViewModel = viewModel()
) {
    // derivedStateOf re-reads CartManager.getItemCount() whenever the cart's snapshot state changes,
    // and remember keeps that one derived object across recompositions.
    val cartCount by remember { derivedStateOf { CartManager.getItemCount() } }

    // Header, grid, optional cart bar and navigation stack top to bottom. Because the grid has
    // weight(1f), it fills whatever height the other three leave, so the cart bar and navigation
    // stay pinned at the bottom and only the grid scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Header ────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF0D5E30),
                            Color(0xFF1B8A3A),
                            Color(0xFF33A85A)
                        )
                    )
                )
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // On the Box, background comes before statusBarsPadding and the inner padding, so the
            // gradient runs up behind the status bar while these titles start below it.
            Column {
                Text(
                    text = "All Categories",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The count is read from the list size, so adding or removing an entry updates
                // this subtitle with no other change; with the twenty entries it reads "20
                // agriculture categories".
                Text(
                    text = "${allAgriCategories.size} agriculture categories • सभी श्रेणियाँ",
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp
                )
            }
        }

        // ── Grid ──────────────────────────────────────────────
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A span of 3 matches GridCells.Fixed(3), so the section title takes a whole row
            // instead of a single cell; with a smaller span, cards would flow in beside it.
            item(span = { GridItemSpan(3) }) {
                Text(
                    text = "All Agriculture Categories",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFF18181B),
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)
                )
            }
            // Cards fill row by row in list order. Twenty entries make six full rows of three and
            // a last row of two, which leaves that row's third cell empty.
            items(allAgriCategories.size) { index ->
                val cat = allAgriCategories[index]
                // The click passes the category's key, not its display name, to onCategoryClick,
                // so whatever the caller opens must match on key values.
                AgriCategoryCard(cat = cat, onClick = { onCategoryClick(cat.key) })
            }
            // This trailing item also spans all three columns, so its content sits in its own row
            // after the last cards.
            item(span = { GridItemSpan(3) }, content = spacerLambda)
        }

        // cartCount is observed state, so the bar appears once the cart gains an item and goes
        // away when the count returns to zero. While the bar is hidden, the weighted grid takes
        // over its height.
        if (cartCount > 0) {
            ViewCartBar(cartCount, onCartClick)
        }

        // The four click lambdas all have the type () -> Unit, so passing them in the wrong
        // positional order would still compile. Their order here must follow
        // HomeBottomNavigation's parameter order.
        HomeBottomNavigation(onHomeClick, onCartClick, onProfileClick, onOrdersClick, 1)
    }
}

/**
 * Draws one category as a white rounded card: a tinted header with the emoji above a small icon,
 * then the English and Hindi names, a one-line description and an Explore chip, all centred. Every
 * colour comes from the item, so each card keeps its own palette.
 */
@Composable
private fun AgriCategoryCard(cat: AgriCategoryItem, onClick: () -> Unit) {
    // Modifier order matters here. Background and border are drawn first, and clickable comes
    // before the bottom padding, so the padded strip at the foot of the card is still part of the
    // tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .border(0.5.dp, Color(0xFFEEEEEE), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(bottom = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Illustration header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(
                    cat.bgColor,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // This inner column is sized to its content and centred inside the 72 dp box, so the
            // emoji and icon stay in the middle whatever width the grid cell gives the card.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = cat.emoji, fontSize = 28.sp)
                Box(
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.7f), CircleShape)
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // contentDescription is null, so accessibility services treat the icon as
                    // decorative. painterResource needs iconRes to be a drawable id, and the tint
                    // recolours the icon with iconTint.
                    Icon(
                        painter = painterResource(cat.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = cat.iconTint
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // English and Hindi labels
        Text(
            text = cat.nameEn,
            color = Color(0xFF1A1A1A),
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        // The Hindi name is limited to one line with the default overflow, so a long name is cut
        // off at the edge instead of ending in an ellipsis like the English line above.
        Text(
            text = cat.nameHi,
            color = Color.Gray,
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The description is the smallest and palest text and is ellipsized to one line. In a card
        // one third of the screen wide, a dot-separated list such as "Hybrid · Certified · Paddy ·
        // Wheat" may show only its first few terms.
        Text(
            text = cat.description,
            color = Color(0xFFAAAAAA),
            fontSize = 8.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 6.dp)
        )

        Spacer(modifier = Modifier.height(6.dp))

        // Explore chip
        Box(
            modifier = Modifier
                .background(cat.bgColor, RoundedCornerShape(20.dp))
                .padding(horizontal = 10.dp, vertical = 3.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The chip reuses the header's bgColor behind accentColor text, so it matches the
            // card's tint. It has no click handler of its own, so a tap on it is handled by the
            // card's clickable.
            Text(
                text = "Explore →",
                color = cat.accentColor,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
