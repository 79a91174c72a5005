/*
 * Checks the home screen of a signed-in user: its category tiles, popular products, cart bar,
 * drawer, weather card and crop advisory, and that each entry opens the matching screen. openHome
 * resets and seeds state through signedIn, launches MainActivity and keeps the ActivityScenario so
 * that back() can press system back. Navigation checks use leftHomeFor, which first waits for
 * "Popular Products" to vanish, so a target text that home also shows cannot pass early. back()
 * then waits for home again. Cart state is changed directly through CartManager inside runOnIdle.
 */
package com.draritro.ghosi

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Tall enough that every home section is composed without scrolling.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class HomeScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * This is set by openHome(), which must run before back() is used.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    private fun openHome() {
        signedIn()
        app = launchApp()
        rule.waitForText("IFFCO Urea")
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    // Waits until home has gone and the screen that replaced it shows `text`.
    private fun leftHomeFor(text: String) {
        // "Popular Products" serves as the marker that home is on screen.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Popular Products").fetchSemanticsNodes().isEmpty() }
        rule.waitForText(text)
    }

    private fun back(to: String = "Popular Products") {
        // Back goes through the activity's OnBackPressedDispatcher on the activity's thread,
        // reaching the same handlers as system back.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText(to)
    }

    @Test
    fun homeShowsShopAndGoesWhereItsEntriesSay() {
        openHome()
        listOf("Seeds", "Fertiliser", "Pesticide", "Tools", "Irrigation", "High-Grade DAP Fertilizer")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Premium Organic Compost").assertDoesNotExist() // not a popular product
        rule.saveScreenshot("home")
        click("Fertiliser"); leftHomeFor("Premium Organic Compost"); back()

        // Two ADD taps on different products must show "2 items in cart".
        rule.onAllNodesWithText("ADD")[0].performClick()
        rule.onAllNodesWithText("ADD")[1].performClick()
        rule.onNodeWithText("2 items in cart").assertExists()
        rule.onNodeWithContentDescription("Cart").performClick(); leftHomeFor("High-Grade DAP Fertilizer"); back()

        rule.onNodeWithContentDescription("Menu").performClick()
        rule.saveScreenshot("home-drawer")
        // After choosing Home the drawer entries stay in the tree but off screen, hence
        // assertIsNotDisplayed rather than assertDoesNotExist.
        rule.onAllNodesWithText("Home").onLast().performClick()
        rule.onNodeWithText("My Orders").assertIsNotDisplayed()
        // Each pair is a drawer entry and a text its destination shows; the drawer is reopened
        // each round.
        listOf("All Categories" to "All Agriculture Categories", "Search Products" to "Popular Searches",
            "My Cart" to "IFFCO Urea", "My Orders" to "No orders yet", "My Profile" to "Logout").forEach { (entry, shown) ->
            rule.onNodeWithContentDescription("Menu").performClick()
            click(entry); leftHomeFor(shown); back()
        }

        // "See All →" leads to a categories screen whose "Fertilizers" tile opens a list; back()
        // is told to wait for that screen, not home.
        click("See All →"); leftHomeFor("Fertilizers")
        click("Fertilizers"); rule.waitForText("Premium Organic Compost"); back("Fertilizers")
        click("Home"); rule.waitForText("Popular Products")
    }

    // The Open-Meteo stand-in answers from stubs/com/openmeteo/weather.txt: 31.4 °C and 62 % at the shop.
    @Test
    fun weatherCardShowsTheServiceReadingForTheShop() {
        openHome()
        // Humidity is awaited first because the reading arrives after home composes; the
        // temperature line and advice are then asserted without waiting.
        rule.waitForText("Humidity: 62%")
        rule.onNodeWithText("31.4°C  •  Clear").assertExists()
        rule.onNodeWithText("A good day to spray.").assertExists()
    }

    @Test
    fun cartBarCountsUnitsAndHidesWhenEmpty() {
        openHome()
        rule.onNodeWithText("in cart", substring = true).assertDoesNotExist()
        // runOnIdle applies cart changes on the UI thread; two urea and one DAP make 3 units, so
        // the bar counts quantities, not products.
        rule.runOnIdle {
            repeat(2) { CartManager.addProduct("prod_urea", "IFFCO Urea", "", "50 KG Bag", 266.5, 0) }
            CartManager.addProduct("prod_dap", "DAP", "", "50 KG Bag", 1350.0, 0)
        }
        rule.onNodeWithText("3 items in cart").assertExists()
        // Setting urea to 0 removes it, leaving 1 unit and the singular "item".
        rule.runOnIdle { CartManager.updateQuantity("prod_urea", 0) }
        rule.onNodeWithText("1 item in cart").performClick()
        leftHomeFor("DAP"); back()
        rule.runOnIdle { CartManager.clear() }
        rule.onNodeWithText("in cart", substring = true).assertDoesNotExist()
    }

    @Test
    fun cropAdvisoryClosesOrShopsTheCategoryItAdvises() {
        openHome()
        // A crop tile opens its advisory dialog; CLOSE dismisses it, while SHOP PRODUCTS on
        // another crop leaves home for a product list.
        click("Wheat")
        rule.onNodeWithText("Wheat Advisory").assertExists()
        click("CLOSE")
        rule.onNodeWithText("Wheat Advisory").assertDoesNotExist()
        click("Paddy"); click("SHOP PRODUCTS")
        leftHomeFor("Premium Organic Compost")
    }
}
