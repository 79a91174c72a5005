package com.draritro.ghosi.ui.home

import android.widget.Toast
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.pager.*
import androidx.compose.foundation.shape.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.*
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.*

import com.draritro.ghosi.*
import com.draritro.ghosi.R
import com.draritro.ghosi.ui.state.UiState
import com.draritro.ghosi.ui.viewmodel.HomeViewModel

private val Green = Color(0xFF0D5E30)
private val LightGreen = Color(0xFFE8F5E9)

// Static home content; the categories named here are the seed data's, so they open products.
private val banners = listOf(
    CategoryBannerData("Rabi Sowing Sale / रबी बुवाई सेल", "Certified wheat seeds / प्रमाणित गेहूं बीज", "Seeds"),
    CategoryBannerData("Smart Irrigation / स्मार्ट सिंचाई", "Drip and sprinkler kits / ड्रिप व स्प्रिंकलर किट", "Irrigation")
)
private val bannerImages = listOf(R.drawable.banner_rabi, R.drawable.banner_irrigation)

// Each crop with its advisory and the category that SHOP PRODUCTS opens.
private val cropAdvice = listOf(
    Triple(CropItem("Wheat / गेहूं", "Rabi crop / रबी फसल", "prod_wheat"), CropAdvisory("Wheat", "गेहूं",
        "Hybrid seed, 40 kg per acre. / हाइब्रिड बीज, 40 किलो प्रति एकड़।",
        "DAP at sowing, urea later. / बुवाई पर डीएपी, बाद में यूरिया।",
        "Spray only if rust shows. / रतुआ दिखे तभी छिड़काव करें।",
        "First irrigation at 21 days. / पहली सिंचाई 21 दिन पर।"), "Seeds"),
    Triple(CropItem("Paddy / धान", "Kharif crop / खरीफ फसल", "prod_npk"), CropAdvisory("Paddy", "धान",
        "Treat seed before sowing. / बुवाई से पहले बीज उपचार करें।",
        "Urea in three doses, add zinc. / यूरिया तीन बार दें, जिंक भी।",
        "Check for stem borer. / तना छेदक की जांच करें।",
        "Keep 5 cm of water standing. / खेत में 5 सेमी पानी रखें।"), "Fertiliser")
)
private val crops = cropAdvice.map { it.first }

private val seasons = listOf(
    SeasonItem("Rabi", "Oct – Mar", "Wheat · Mustard", Color(0xFFFFF3E0)),
    SeasonItem("Kharif", "Jun – Oct", "Paddy · Maize", Color(0xFFE8F5E9)),
    SeasonItem("Zaid", "Mar – Jun", "Melon · Moong", Color(0xFFE3F2FD))
)

private val collections = listOf(
    CollectionItem("Organic / जैविक", "Fertiliser", R.drawable.prod_organic, Color(0xFFF1F8E9)),
    CollectionItem("Spraying / छिड़काव", "Tools", R.drawable.prod_nozzle, Color(0xFFECEFF1)),
    CollectionItem("Top Seeds / बढ़िया बीज", "Seeds", R.drawable.prod_wheat, Color(0xFFFFF8E1))
)

private val schemes = listOf(
    "PM-KISAN / पीएम-किसान" to "₹6,000 a year income support / हर साल ₹6,000 की सहायता",
    "Soil Health Card / मृदा स्वास्थ्य कार्ड" to "Free soil test / मिट्टी की मुफ्त जांच"
)

@Composable
fun HomeScreen(
    onCategoryClick: (String) -> Unit,
    onProductClick: (String) -> Unit,
    onCartClick: () -> Unit,
    onProfileClick: () -> Unit,
    onSearchClick: () -> Unit,
    onOrdersClick: () -> Unit,
    onCategoriesClick: () -> Unit,
    viewModel: HomeViewModel = viewModel()
) {
    val categoriesState by viewModel.categoriesState.collectAsState()
    val productsState by viewModel.productsState.collectAsState()
    val weather by viewModel.weatherState.collectAsState()
    val cartCount by remember { derivedStateOf { CartManager.getItemCount() } }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    var selectedCrop by remember { mutableStateOf<CropItem?>(null) }

    // Each drawer entry closes the drawer first, then goes where it says.
    val entries = listOf<Triple<String, Int, suspend () -> Unit>>(
        Triple("Home / होम", R.drawable.ic_home) { homeScreenCloseDrawer(drawerState) },
        Triple("All Categories / सभी श्रेणियाँ", R.drawable.ic_grid_view) { homeScreenCloseDrawer(drawerState); onCategoriesClick() },
        Triple("Search Products / उत्पाद खोजें", R.drawable.ic_storefront) { homeScreenCloseDrawer(drawerState); onSearchClick() },
        Triple("My Cart / मेरा कार्ट", R.drawable.ic_shopping_cart) { homeScreenCloseDrawer(drawerState); onCartClick() },
        Triple("My Orders / मेरे ऑर्डर", R.drawable.ic_receipt_long) { homeScreenCloseDrawer(drawerState); onOrdersClick() },
        Triple("My Profile / मेरी प्रोफ़ाइल", R.drawable.ic_agriculture) { homeScreenCloseDrawer(drawerState); onProfileClick() }
    )
    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        ModalDrawerSheet {
            Text(loc("Kishan Krishi Kendra / किशन कृषि केंद्र") + "\n" + UserManager.getDisplayName(), color = Color.White, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth().background(Green).padding(20.dp))
            entries.forEach { (label, icon, action) ->
                NavigationDrawerItem(
                    label = { Text(loc(label), fontWeight = FontWeight.SemiBold) },
                    icon = { Icon(painterResource(icon), null, Modifier.size(22.dp), tint = Green) },
                    selected = icon == R.drawable.ic_home, onClick = { scope.launch { action() } },
                    modifier = Modifier.padding(12.dp, 2.dp),
                    colors = NavigationDrawerItemDefaults.colors(selectedContainerColor = LightGreen)
                )
            }
        }
    }) {
        Scaffold(
            containerColor = Color(0xFFF5F5F5),
            topBar = { HomeTopBar(cartCount, { scope.launch { homeScreenOpenDrawer(drawerState) } }, onSearchClick, onCartClick) },
            bottomBar = {
                Column {
                    if (cartCount > 0) ViewCartBar(cartCount, onCartClick)
                    // Home is already shown, so its tab scrolls back to the top.
                    HomeBottomNavigation({ scope.launch { listState.animateScrollToItem(0) } },
                        onCartClick, onProfileClick, onOrdersClick, 0, onCategoriesClick)
                }
            },
            floatingActionButton = ComposableSingletonsHomeScreenKt.homeFab
        ) { padding ->
            LazyColumn(state = listState, contentPadding = padding) {
                item { HeroCarousel(onCategoryClick) }
                item(content = ComposableSingletonsHomeScreenKt.marqueePromoItem)
                item { WeatherCard(weather) }
                item {
                    SectionTitle("Shop by Category / श्रेणी से खरीदें", "See All → / सभी देखें →", onCategoriesClick)
                    StateBox(categoriesState) { cats ->
                        cats.chunked(3).forEach { row ->
                            Row(Modifier.padding(horizontal = 12.dp)) {
                                row.forEach { CategoryTile(it, Modifier.weight(1f), onCategoryClick) }
                                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    }
                }
                item {
                    SectionTitle("Popular Products / लोकप्रिय उत्पाद")
                    StateBox(productsState) { all ->
                        val popular = all.filter { it.isPopular }
                        val keyOf = HorizontalProductItemKey({ (it as FirestoreProduct).id }, popular)
                        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            items(popular.size, { keyOf(it)!! }, HorizontalProductItemKey(HorizontalProductDefaultContentType, popular)) {
                                ProductCard(popular[it], onProductClick)
                            }
                        }
                    }
                }
                item {
                    SectionTitle("Shop by Crop / फसल से खरीदें")
                    val keyOf = ShopByCropKey({ (it as CropItem).name }, crops)
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(crops.size, { keyOf(it)!! }, ShopByCropContentType(ShopByCropNoContentType, crops)) {
                            ShopByCropItem(crops, it) { crop -> selectedCrop = crop }
                        }
                    }
                }
                item {
                    SectionTitle("Shop by Season / मौसम से खरीदें")
                    CardRow(seasons) { s, m ->
                        val onClick = remember(onCategoryClick, s) { ShopBySeasonClick(onCategoryClick, s) }
                        Column(m.background(s.bgColor, RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(10.dp)) {
                            Text(s.name, fontWeight = FontWeight.ExtraBold, fontSize = 15.sp, color = Green)
                            Text(s.months, fontSize = 11.sp, color = Color.DarkGray)
                            Text(s.crops, fontSize = 10.sp, color = Color.Gray, maxLines = 1)
                        }
                    }
                }
                item {
                    SectionTitle("Collections / संग्रह")
                    CardRow(collections) { c, m ->
                        Column(m.background(c.bgColor, RoundedCornerShape(14.dp)).clickable { onCategoryClick(c.category) }.padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(painterResource(c.imageRes), null, Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
                            Text(loc(c.name), fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        }
                    }
                }
                item(content = ComposableSingletonsHomeScreenKt.govtSchemesItem)
            }
        }
    }

    selectedCrop?.let { crop ->
        val (_, advisory, category) = cropAdvice.first { it.first == crop }
        AlertDialog(
            onDismissRequest = { selectedCrop = null },
            title = { Text(loc("${advisory.cropName} Advisory / ${advisory.hindiCropName} सलाह")) },
            text = {
                Column {
                    listOf(advisory.seedReason, advisory.fertilizerReason, advisory.pesticideReason, advisory.generalAdvisory)
                        .forEach { Text("• " + loc(it), fontSize = 14.sp, modifier = Modifier.padding(vertical = 3.dp)) }
                }
            },
            confirmButton = {
                Button({ selectedCrop = null; onCategoryClick(category) },
                    colors = ButtonDefaults.buttonColors(containerColor = Green), content = ComposableSingletonsHomeScreenKt.shopProductsButtonText)
            },
            dismissButton = { TextButton({ selectedCrop = null }, content = ComposableSingletonsHomeScreenKt.closeButtonText) }
        )
    }
}

@Composable
private fun HomeTopBar(cartCount: Int, onMenuClick: () -> Unit, onSearchClick: () -> Unit, onCartClick: () -> Unit) {
    Column(Modifier.background(Green).statusBarsPadding().padding(4.dp, 0.dp, 4.dp, 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onMenuClick, content = ComposableSingletonsHomeScreenKt.menuIcon)
            Text(loc("Kishan Krishi Kendra / किशन कृषि केंद्र"), Modifier.weight(1f), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            BadgedBox({ if (cartCount > 0) Badge { Text("$cartCount") } }, Modifier.padding(end = 8.dp)) {
                IconButton(onCartClick, content = ComposableSingletonsHomeScreenKt.cartIcon)
            }
        }
        Text(loc("🔍  Search seeds, fertiliser, tools… / 🔍  बीज, खाद, औजार खोजें…"), color = Color.Gray,
            modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth().clip(RoundedCornerShape(24.dp))
                .background(Color.White).clickable(onClick = onSearchClick).padding(16.dp, 11.dp))
    }
}

@Composable
private fun SectionTitle(title: String, action: String? = null, onAction: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(16.dp, 20.dp, 16.dp, 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(4.dp, 16.dp).background(Green, RoundedCornerShape(50)))
        Text(loc(title), Modifier.weight(1f).padding(start = 6.dp), fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        if (action != null) Text(loc(action), Modifier.clickable(onClick = onAction), color = Green, fontWeight = FontWeight.Bold)
    }
}

// Loading spinner, the error, or the loaded data.
@Composable
private fun <T> StateBox(state: UiState<T>, content: @Composable (T) -> Unit) {
    when (state) {
        is UiState.Success -> content(state.data)
        UiState.Loading -> CircularProgressIndicator(Modifier.fillMaxWidth().wrapContentWidth().padding(24.dp), color = Green)
        is UiState.Error -> Text(loc("Could not load / लोड नहीं हुआ") + ": " + state.message, Modifier.padding(horizontal = 16.dp), Color.Red)
    }
}

@Composable
private fun <T> CardRow(list: List<T>, card: @Composable (T, Modifier) -> Unit) {
    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        list.forEach { card(it, Modifier.weight(1f)) }
    }
}

@Composable
private fun HeroCarousel(onCategoryClick: (String) -> Unit) {
    val pagerState = rememberPagerState { banners.size }
    // Advances to the next banner every four seconds, wrapping round.
    LaunchedEffect(pagerState) {
        while (true) {
            delay(4000)
            heroCarouselScrollToPage(pagerState, (pagerState.currentPage + 1) % banners.size)
        }
    }
    HorizontalPager(pagerState, Modifier.padding(top = 12.dp).height(150.dp), PaddingValues(horizontal = 16.dp), pageSpacing = 8.dp) { page ->
        val banner = banners[page]
        Box(Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp)).clickable { onCategoryClick(banner.categoryKey) }) {
            Image(painterResource(bannerImages[page]), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            Column(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Green, Color(0x330D5E30)))).padding(16.dp),
                verticalArrangement = Arrangement.Center) {
                Text(loc(banner.title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                Text(loc(banner.subtitle), color = Color.White)
                Text(loc("Shop Now → / अभी खरीदें →"), color = Green, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 10.dp).background(Color.White, CircleShape).padding(12.dp, 4.dp))
            }
        }
    }
}

internal fun weatherData(temp: Double, humidity: Int): WeatherData {
    fun w(en: String, hi: String, icon: Int, c: Color, recEn: String, recHi: String) =
        WeatherData(String.format("%.1f°C", temp), "$humidity%", en, hi, icon, Color.White, listOf(c, c.copy(alpha = 0.7f)), recEn, recHi)
    return when {
        humidity >= 80 -> w("Humid", "उमस", R.drawable.ic_water_drop, Color(0xFF0277BD), "Fungus risk; spray when dry.", "फफूंद का खतरा; सूखे में छिड़कें।")
        temp >= 35 -> w("Hot", "गर्म", R.drawable.ic_eco, Color(0xFFE65100), "Irrigate in the evening.", "शाम को सिंचाई करें।")
        else -> w("Clear", "साफ़", R.drawable.ic_eco, Green, "A good day to spray.", "छिड़काव के लिए अच्छा दिन।")
    }
}

// Without weather figures (no network) the card says so instead of showing made-up ones.
@Composable
private fun WeatherCard(weather: Pair<Double, Int>?) {
    val w = weather?.let { weatherData(it.first, it.second) }
    Row(Modifier.padding(16.dp, 12.dp, 16.dp, 0.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp))
        .background(Brush.horizontalGradient(w?.gradientColors ?: listOf(Color.Gray, Color.LightGray))).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(w?.iconRes ?: R.drawable.ic_water_drop), null, Modifier.size(36.dp), tint = Color.White)
        Column(Modifier.padding(start = 12.dp)) {
            if (w == null) {
                Text(loc("Weather not available / मौसम उपलब्ध नहीं"), color = Color.White, fontWeight = FontWeight.Bold)
            } else {
                Text("${w.temp}  •  " + loc("${w.conditionEn} / ${w.conditionHi}"), color = w.iconColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(loc("Humidity / नमी") + ": " + w.humidity, color = w.iconColor)
                Text(loc("${w.recommendationEn} / ${w.recommendationHi}"), color = w.iconColor, fontSize = 12.sp)
            }
        }
    }
}

@Composable
private fun CategoryTile(category: FirestoreCategory, modifier: Modifier, onCategoryClick: (String) -> Unit) {
    Column(modifier.clickable { onCategoryClick(category.title) }.padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(56.dp).background(LightGreen, CircleShape), Alignment.Center) {
            Icon(painterResource(FirebaseHelper.getCategoryIconByName(category.iconName)), null, Modifier.size(28.dp), tint = Green)
        }
        Text(category.localizedTitle(), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ProductCard(product: FirestoreProduct, onProductClick: (String) -> Unit) {
    val onClick = remember(onProductClick, product) { HorizontalProductClick(onProductClick, product) }
    val onAdd = remember(product) { HorizontalProductAddToCart(product) }
    val add = loc("ADD / जोड़ें")
    Card(Modifier.width(150.dp).clickable(onClick = onClick), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(10.dp)) {
            Image(painterResource(FirebaseHelper.getImageDrawableByName(product.imageName)), null,
                Modifier.fillMaxWidth().height(90.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
            Text(product.localizedTitle(), fontSize = 13.sp, fontWeight = FontWeight.Bold, minLines = 2, maxLines = 2)
            Text(product.packSize, fontSize = 11.sp, color = Color.Gray)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("₹" + String.format("%,d", product.price.toLong()), Modifier.weight(1f), color = Green, fontWeight = FontWeight.Bold)
                Button(onAdd, Modifier.height(30.dp), colors = ButtonDefaults.buttonColors(containerColor = Green),
                    contentPadding = PaddingValues(horizontal = 12.dp)) { Text(add, fontSize = 11.sp) }
            }
        }
    }
}

/** Bottom bar of home (selectedIndex 0) and the categories screen (1). */
@Composable
fun HomeBottomNavigation(
    onHomeClick: () -> Unit,
    onCartClick: () -> Unit,
    onProfileClick: () -> Unit,
    onOrdersClick: () -> Unit,
    selectedIndex: Int,
    onCategoriesClick: () -> Unit = {}
) {
    val tabs = listOf(
        Triple("Home / होम", R.drawable.ic_home, onHomeClick),
        Triple("Categories / श्रेणियाँ", R.drawable.ic_grid_view, onCategoriesClick),
        Triple("Orders / ऑर्डर", R.drawable.ic_receipt_long, onOrdersClick),
        Triple("Cart / कार्ट", R.drawable.ic_shopping_cart, onCartClick),
        Triple("Profile / प्रोफ़ाइल", R.drawable.ic_agriculture, onProfileClick)
    )
    NavigationBar(containerColor = Color.White) {
        tabs.forEachIndexed { index, (label, icon, onClick) ->
            NavigationBarItem(
                selected = index == selectedIndex, onClick = onClick,
                icon = { Icon(painterResource(icon), null, Modifier.size(22.dp)) },
                label = { Text(loc(label), fontSize = 10.sp, maxLines = 1) },
                colors = NavigationBarItemDefaults.colors(indicatorColor = LightGreen)
            )
        }
    }
}

@Composable
fun ViewCartBar(count: Int, onCartClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().background(Green).clickable(onClick = onCartClick).padding(16.dp, 12.dp)) {
        Text(loc("$count item${if (count == 1) "" else "s"} in cart / कार्ट में $count आइटम"), Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.Bold)
        Text(loc("View Cart → / कार्ट देखें →"), color = Color.White, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
fun GovtSchemesSection() {
    SectionTitle("Government Schemes / सरकारी योजनाएं")
    schemes.forEach { (title, text) ->
        Row(Modifier.padding(16.dp, 4.dp).fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(R.drawable.ic_verified), null, Modifier.size(28.dp), tint = Green)
            Column(Modifier.padding(start = 12.dp)) {
                Text(loc(title), fontWeight = FontWeight.Bold)
                Text(loc(text), color = Color.Gray, fontSize = 12.sp)
            }
        }
    }
}

@Composable
fun MarqueePromoStrip() {
    Text(loc("Genuine products  •  Home delivery or store pickup  •  Cash on delivery / असली उत्पाद  •  होम डिलीवरी या स्टोर पिकअप  •  कैश ऑन डिलीवरी"),
        Modifier.padding(top = 12.dp).fillMaxWidth().background(Color(0xFFFFF8E1)).padding(vertical = 8.dp).basicMarquee(),
        color = Color(0xFF8D6E00), fontSize = 12.sp, maxLines = 1)
}

// The AI Assistant button; no assistant service is connected, so it says so.
@Composable
fun HomeFAB() {
    val context = LocalContext.current
    FloatingActionButton({ Toast.makeText(context, loc("AI Assistant coming soon / एआई सहायक जल्द"), Toast.LENGTH_SHORT).show() },
        containerColor = Green, contentColor = Color.White, content = ComposableSingletonsHomeScreenKt.aiAssistantIcon)
}
