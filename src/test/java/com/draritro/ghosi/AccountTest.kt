/*
 * Robolectric UI tests for the signed-in part of the app: the orders list, order tracking, PDF
 * invoices, reorder, the profile screen and logout. Most tests sign in, may store two orders
 * through FirebaseHelper, launch the app and drive it by visible text through the Compose rule.
 * FakeMediaProvider is registered under the "media" authority so invoice writes land in app files
 * the tests can read back, and its file list is companion state shared across tests.
 */
package com.draritro.ghosi

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.draritro.ghosi.theme.KishanKrishiKendraTheme
import com.draritro.ghosi.ui.tracking.OrderTrackingScreen
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Stands in for MediaStore: each inserted row is a file named by its DISPLAY_NAME. */
class FakeMediaProvider : ContentProvider() {
    /**
     * Held in the companion, so every provider instance and the tests themselves see the same
     * list.
     */
    companion object { val files = mutableListOf<File>() }
    override fun onCreate() = true
    /**
     * Example: the first insert adds files[0] and returns the uri with "/0" appended; openFile
     * later parses that 0 back to open the same file.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        files += File(context!!.filesDir, values!!.getAsString("_display_name"))
        return Uri.withAppendedPath(uri, "${files.size - 1}")
    }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
        files[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
    /**
     * Query, type, delete and update are stubs that return null or zero.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AccountTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Copies title, pack size and price from the stored product, so the product must exist; the !!
     * throws when the id is not found.
     */
    private fun item(id: String, qty: Int) = runBlocking { FirebaseHelper.getProductById(id)!! }
        .run { FirestoreOrderItem(id, title, hindiTitle, packSize, price, qty) }

    /** Two orders placed a day apart by the logged-in user, older first. */
    private fun placeTwoOrders() = runBlocking {
        signedIn()
        val now = System.currentTimeMillis()
        // Only the second order passes an explicit status, "Shipped", which the tracking test
        // looks for.
        listOf(
            FirestoreOrder("#KKK-1001", "Ramesh Kumar", "9876543210", "Rampur, Patna, Bihar", listOf(item("prod_urea", 2)),
                533.0, "COD", "", "HOME_DELIVERY", now - 86_400_000L),
            FirestoreOrder("#KKK-1002", "Ramesh Kumar", "9876543210", "Rampur, Patna, Bihar",
                listOf(item("prod_dap", 1), item("prod_npk", 3)), 1760.0, "ONLINE", "pay_1", "STORE_PICKUP", now, "Shipped")
        ).onEach { FirebaseHelper.placeOrder(it) }
    }

    /** Starts the app logged in and taps a tab of home's bottom bar. */
    private fun tab(label: String) = launchApp().also {
        rule.waitForText(label)
        rule.onNodeWithText(label).performClick()
    }

    /**
     * Clicks the first clickable node whose text contains the label, so a partial label also
     * matches buttons and rows.
     */
    private fun click(text: String) = rule.onAllNodes(hasText(text, substring = true) and hasClickAction()).onFirst().performClick()

    /** Home's Orders tab, then the newest order's View Details. */
    private fun openNewestOrder() {
        tab("Orders")
        rule.waitForText("#KKK-1002")
        click("Details Dekhein")
        rule.waitForText("Track Order")
    }

    @Test
    fun myOrdersListsNewestFirstAndDetailsTracksThatOrder() {
        placeTwoOrders()
        tab("Orders")
        rule.waitForText("#KKK-1001")
        val text = rule.screenText()
        // Newest first: the later order's id must appear earlier in the screen text.
        assertTrue(text.indexOf("#KKK-1002") < text.indexOf("#KKK-1001"))
        rule.onNodeWithText("High-Grade DAP Fertilizer × 1, Water Soluble NPK 19-19-19 × 3").assertExists()
        // ₹533 is the stored total of the older order.
        rule.onNodeWithText("₹533").assertExists()
        rule.saveScreenshot("account-orders")
        click("Details Dekhein")
        rule.waitForText("Track Order")
        // ₹360 is the three-pouch NPK line total, and ₹1,760 is the stored total of the newest
        // order.
        listOf("#KKK-1002", "Water Soluble NPK 19-19-19 (1 KG Pouch) × 3", "₹360", "₹1,760", "Store Pickup", "Rampur, Patna, Bihar", "Shipped")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.saveScreenshot("account-tracking")
    }

    @Test
    fun invoiceIsWrittenAsPdfAndToastSaysSo() {
        placeTwoOrders()
        // Set up before the invoice is written so that the insert reaches FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        openNewestOrder()
        click("Invoice")
        assertEquals("Invoice Saved to Downloads", ShadowToast.getTextOfLatestToast())
        val pdf = FakeMediaProvider.files.single()
        // The '#' of the order id does not appear in the file name.
        assertEquals("Invoice_KKK-1002.pdf", pdf.name)
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        // Read as ISO-8859-1 so each byte maps to one char and the PDF markers can be searched as
        // text.
        assertTrue(text.startsWith("%PDF") && text.trimEnd().endsWith("%%EOF"))
        // A page count of one means the two-item order fits on a single page.
        assertTrue("/Count 1 " in text)
    }

    @Test
    fun invoiceOfALongOrderGoesOnToASecondPage() {
        signedIn()
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        // Twenty-five lines are enough to need a second page.
        val items = List(25) { item("prod_npk", 1) }
        PdfHelper.generateAndOpenInvoice(ApplicationProvider.getApplicationContext(), FirestoreOrder("#KKK-1003",
            "Ramesh Kumar", "9876543210", "Rampur, Patna, Bihar", items, 3000.0, "COD", "", "HOME_DELIVERY", 0L))
        // Takes the newest file, since files from earlier tests may remain in the shared list.
        val pdf = FakeMediaProvider.files.removeAt(FakeMediaProvider.files.lastIndex)
        assertTrue("/Count 2 " in String(pdf.readBytes(), Charsets.ISO_8859_1))
    }

    @Test
    fun reorderAddsTheOrderItemsOnTopOfTheCart() {
        placeTwoOrders()
        CartManager.addProduct("prod_npk", "Water Soluble NPK 19-19-19", "", "1 KG Pouch", 120.0, R.drawable.prod_npk)
        tab("Orders")
        rule.waitForText("#KKK-1002")
        click("Dobara Order")
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        // The cart already held one NPK pouch; reordering the newest order adds 3 NPK and 1 DAP,
        // giving 4 and 1.
        assertEquals(mapOf("prod_npk" to 4, "prod_dap" to 1), CartManager.items.mapValues { it.value.quantity })
    }

    @Test
    fun noOrdersSaysSoAndUnknownOrderIsNotFound() {
        signedIn()
        val app = tab("Orders")
        rule.waitForText("No orders yet")
        // Replaces the activity content with a tracking screen for an id that was never stored, so
        // the lookup returns null.
        app.onActivity { it.setContent { KishanKrishiKendraTheme { OrderTrackingScreen("#KKK-404") {} } } }
        rule.waitForText("Order not found")
        rule.saveScreenshot("account-not-found")
    }

    @Test
    fun profileShowsUserAndOpensHelpAndLanguage() {
        signedIn()
        tab("Profile")
        rule.waitForText("Ramesh Kumar")
        rule.onNodeWithText("9876543210").assertExists()
        rule.onNodeWithText("Rampur, Patna, Bihar").assertExists()
        rule.saveScreenshot("account-profile")
        click("Help")
        click("Where is my invoice?")
        rule.onNodeWithText("My Orders → View Details → Invoice.").assertExists()
        rule.saveScreenshot("account-help")
        rule.onNodeWithContentDescription("Back").performClick()
        click("Language")
        rule.waitForText("हिंदी")
        click("English")
        rule.waitForText("Search seeds, fertiliser", substring = true) // still signed in: home, not login
    }

    @Test
    fun logoutGoesToLoginAndANewStartStaysThere() {
        signedIn()
        val app = tab("Profile")
        click("Logout")
        rule.waitForText("Login with your mobile")
        assertFalse(UserManager.isLoggedIn())
        // Closing and relaunching checks that the signed-out state survives a new start; the
        // longer timeout leaves room for the splash delay.
        app.close()
        launchApp()
        rule.waitForText("Login with your mobile", timeoutMillis = 15_000)
    }
}
