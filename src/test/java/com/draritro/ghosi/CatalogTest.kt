/*
 * Drives the catalogue screens through Compose under Robolectric: category list, product detail,
 * search and out-of-stock handling. Each test first calls signedIn() to reset the cart and store
 * and seed the shop, then home() launches MainActivity. The tap, openCategory and search helpers
 * find nodes by visible text and wait with waitForText, which polls for up to 10 s. Assertions
 * check both on-screen text and CartManager state directly. One test writes an extra product into
 * Firestore before launch, and another clears the store after launch so that a later lookup
 * misses.
 */
package com.draritro.ghosi

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Product list, product detail and search, driven from the home screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogTest {
    /**
     * An empty rule sets no content of its own: the screen exists only after launchApp(), so every
     * test must call home() before it queries any node.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * These are the seeded Fertiliser titles the category list must show; performScrollToNode
     * throws when no node matches, so a missing title fails the test.
     */
    private val fertilisers = listOf(
        "IFFCO Urea", "High-Grade DAP Fertilizer", "Premium Organic Compost", "Micronutrient Mix Premium", "Water Soluble NPK 19-19-19"
    )

    /**
     * Clicking the first match instead of using onNodeWithText avoids a failure when the same text
     * sits on more than one node.
     */
    private fun tap(text: String, substring: Boolean = false) {
        rule.waitForText(text, substring)
        rule.onAllNodesWithText(text, substring)[0].performClick()
    }

    /** Home's category tile, scrolled to in the home list. */
    private fun openCategory(name: String) {
        rule.waitForText("Shop by Category", true)
        // The first scrollable node is taken as the home list; scrolling to the tile brings it
        // into composition before it is clicked.
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(name))
        // A click action, as the scrolled-to tile can sit under the bottom bar.
        rule.onAllNodesWithText(name)[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun home() {
        launchApp()
        // Waiting for this home text marks that home has composed before any step queries it.
        rule.waitForText("Search seeds", true)
    }

    private fun search(query: String) {
        // onNode requires exactly one node with a set-text action, so this fails if the screen
        // holds more than one text field; waitForIdle lets the results recompose before the caller
        // asserts.
        rule.onNode(hasSetTextAction()).performTextReplacement(query)
        rule.waitForIdle()
    }

    @Test
    fun categoryListsItsProductsAndAddsToCart() {
        signedIn(); home()
        openCategory("Fertiliser")
        rule.waitForText("IFFCO Urea")
        // A single onNode here fails if more than one scrollable node is on screen.
        fertilisers.forEach { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it)) }
        // A substring match on "Wheat" anywhere shows that products of other categories are
        // filtered out.
        rule.onNodeWithText("Wheat", true).assertDoesNotExist()
        rule.saveScreenshot("catalog-list")
        // The last "Add" belongs to the last row; the assertion expects that row to be prod_npk
        // and the cart to hold nothing else at quantity 1.
        rule.onAllNodesWithText("Add").onLast().performClick()
        assertEquals(mapOf("prod_npk" to 1), CartManager.items.mapValues { it.value.quantity })
    }

    @Test
    fun detailShowsFieldsAddsQuantityAndOpensSimilar() {
        signedIn(); home()
        openCategory("Fertiliser")
        tap("IFFCO Urea")
        rule.waitForText("Brand: IFFCO", true)
        // A substring match with onFirst is used because texts such as the title also occur inside
        // longer texts on the page.
        listOf("IFFCO Urea", "Form: Granular", "Pack: 50 KG Bag", "₹266", "4.8 ★  •  150 reviews", "How to Use", "Reviews")
            .forEach { rule.onAllNodesWithText(it, true).onFirst().assertExists() }
        rule.onNodeWithText("IFFCO Urea is a premium", true).assertExists()
        rule.onNodeWithText("Apply 45-50 kg per acre", true).assertExists()
        rule.saveScreenshot("catalog-detail")
        // One "+" before adding raises the chosen quantity, and the cart must then hold 2 of
        // prod_urea.
        rule.onNodeWithText("+").performClick()
        rule.onNodeWithText("Add to Cart").performClick()
        assertEquals(2, CartManager.items["prod_urea"]?.quantity)
        // Tapping a similar product must open its own detail, shown by its different form and
        // pack.
        rule.onNodeWithText("Water Soluble NPK 19-19-19").performScrollTo().performClick()
        rule.waitForText("Form: Soluble Powder", true)
        rule.onNodeWithText("Pack: 1 KG Pouch", true).assertExists()
    }

    @Test
    fun searchFindsByTitleAndBrandSaysNoMatchAndPopularPickOpens() {
        signedIn(); home()
        tap("Search seeds", true)
        // The lowercase query still finds "IFFCO Urea", and the NPK product, which lacks "urea",
        // stays hidden.
        search("urea")
        rule.waitForText("IFFCO Urea")
        rule.onNodeWithText("Water Soluble NPK 19-19-19").assertDoesNotExist()
        // "IFFCO" is not in the NPK title, so finding NPK shows that search also matches on brand;
        // DAP is expected to stay hidden.
        search("IFFCO")
        rule.waitForText("Water Soluble NPK 19-19-19")
        rule.onNodeWithText("IFFCO Urea").assertExists()
        rule.onNodeWithText("DAP", true).assertDoesNotExist()
        rule.saveScreenshot("catalog-search")
        search("zzz")
        rule.waitForText("No products found", true)
        // Clearing the query brings back Popular Searches, whose "Wheat Seeds" pick opens the
        // Kishan-Seeds wheat product.
        search("")
        rule.waitForText("Popular Searches")
        tap("Wheat Seeds")
        rule.waitForText("Hybrid Wheat Seeds S-12")
        rule.onNodeWithText("Brand: Kishan-Seeds", true).assertExists()
    }

    @Test
    fun outOfStockCannotBeAddedAndEmptyCategorySaysSo() {
        signedIn()
        // The write is awaited before home() launches, so the first category load already includes
        // this unavailable product.
        runBlocking {
            Firebase.firestore.collection("products").document("prod_neem").set(
                FirestoreProduct(
                    id = "prod_neem", title = "Neem Oil", category = "Fertiliser", packSize = "1 L",
                    price = 300.0, mrp = 400.0, discountPercent = 25, imageName = "prod_neem_oil_large", isAvailable = false
                )
            ).await()
        }
        home()
        openCategory("Fertiliser")
        rule.waitForText("IFFCO Urea")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Neem Oil"))
        rule.onNodeWithText("MRP ₹400").assertExists()
        rule.onNodeWithText("25% off").assertExists()
        // The click on the disabled button is still attempted; the item count of 0 below proves it
        // added nothing.
        rule.onNodeWithText("Out of Stock").performScrollTo().assertIsNotEnabled().performClick()
        rule.onNodeWithText("Neem Oil").performClick()
        rule.waitForText("Product Details")
        rule.waitForText("Out of Stock")
        rule.onNodeWithText("Out of Stock").assertIsNotEnabled().performClick()
        assertEquals(0, CartManager.getItemCount())
        // Two back presses (detail, then category list) return to home, where openCategory looks
        // for its tile.
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("←").performClick()
        openCategory("Irrigation")
        // Irrigation has no seeded products, so its list shows the empty message.
        rule.waitForText("No products found")
    }

    @Test
    fun unknownProductSaysNotFound() {
        signedIn(); home()
        tap("Search seeds", true)
        rule.waitForText("Popular Searches")
        // The shop no longer holds the popular pick's product.
        Firebase.firestore.clearPersistence()
        // The Popular Searches list is already composed, so its entry can still be tapped even
        // though the store now finds nothing for it.
        tap("IFFCO Urea")
        rule.waitForText("Product not found")
        rule.saveScreenshot("catalog-not-found")
    }
}
