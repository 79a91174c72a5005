/*
 * Runs the cart, checkout and payment screens end to end. openCart seeds state, fills CartManager
 * with products read back through FirebaseHelper, then opens My Cart from home's cart icon. click
 * matches clickable nodes by substring and scrolls to them when it can, and toPayment walks from
 * Checkout through Continue to Payment Method. Tests check amounts on screen and then the stored
 * order through orders(). The online test relies on Checkout.setTestPaymentId: freshInstall sets
 * it to null, so the first Pay Now fails, and setting an id lets the next one succeed.
 */
package com.draritro.ghosi

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.razorpay.Checkout
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class OrderFlowTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Logged in, the products put in the cart as the app's add buttons do, then home's cart icon. */
    private fun openCart(vararg ids: String) {
        signedIn()
        // The !! fails the test if the seed lacks an id; a repeated id calls addProduct again, and
        // the cart test expects that to raise the quantity, with two prod_urea giving 2.
        for (id in ids) runBlocking { FirebaseHelper.getProductById(id)!! }.run {
            CartManager.addProduct(id, title, hindiTitle, packSize, price, FirebaseHelper.getImageDrawableByName(imageName))
        }
        launchApp()
        // The wait for any match followed by onFirst tolerates more than one node with this
        // description.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Cart").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Cart").onFirst().performClick()
        rule.waitForText("My Cart")
    }

    /**
     * Requiring a click action skips non-clickable texts that contain the same words.
     */
    private fun click(text: String) = rule.onNode(hasText(text, substring = true) and hasClickAction()).run {
        runCatching { performScrollTo() } // bottom-bar buttons have no scroll parent
        performClick()
    }

    /**
     * The sibling title tells apart the + or − of each cart row, since every row has the same
     * signs.
     */
    private fun button(sign: String, title: String) = rule.onNode(hasText(sign) and hasAnySibling(hasText(title)))

    private fun toPayment() {
        click("Checkout")
        rule.waitForText("Delivery Address", substring = true)
        click("Continue")
        rule.waitForText("Payment Method")
    }

    /**
     * This reads the orders stored for the phone number that signedIn registered.
     */
    private fun orders() = runBlocking { FirebaseHelper.getUserOrders(UserManager.phoneNumber) }

    @Test
    fun cartChangesQuantitiesRemovesItemsAndEmpties() {
        openCart("prod_urea", "prod_urea", "prod_dap", "prod_npk")
        rule.onNode(hasText("2") and hasAnySibling(hasText("IFFCO Urea"))).assertExists()
        rule.onNodeWithText("₹2,003").assertExists() // 2 × 266.50 + 1350 + 120
        rule.saveScreenshot("order-cart")
        button("+", "High-Grade DAP Fertilizer").performClick()
        // One more DAP adds 1350: 2003 + 1350 = 3353.
        rule.onNodeWithText("₹3,353").assertExists()
        // − at quantity 1 takes the item out
        button("−", "Water Soluble NPK 19-19-19").performClick()
        rule.onNodeWithText("Water Soluble NPK 19-19-19").assertDoesNotExist()
        rule.onNode(hasText("Remove") and hasAnySibling(hasText("IFFCO Urea"))).performClick()
        rule.onNodeWithText("IFFCO Urea").assertDoesNotExist()
        assertEquals(mapOf("prod_dap" to 2), CartManager.items.mapValues { it.value.quantity })
        // After the removals only 2 × 1350 = 2700 remains.
        rule.onNodeWithText("₹2,700").assertExists()
        // The first − lowers DAP from 2 to 1, and the second removes it, emptying the cart.
        repeat(2) { button("−", "High-Grade DAP Fertilizer").performClick() }
        rule.onNodeWithText("Your cart is empty").assertExists()
    }

    @Test
    fun checkoutSavesAddressAndPickupThenCodOrderIsConfirmedAndListed() {
        // The goods total is 2 × 266.50 + 1350 = 1883.
        openCart("prod_urea", "prod_urea", "prod_dap")
        click("Checkout")
        rule.waitForText("Delivery Address", substring = true)
        click("Edit Address")
        rule.onNodeWithText("Plot or House No.").performTextReplacement("12")
        rule.onNodeWithText("PIN Code").performTextReplacement("800001")
        rule.saveScreenshot("order-checkout-edit")
        click("Save Address")
        assertEquals("800001", UserManager.pinCode)
        // The address line joins plot, village, district and state, then "- " and the PIN.
        rule.onNodeWithText("12, Rampur, Patna, Bihar, - 800001").assertExists()
        click("Store Pickup")
        assertEquals("STORE_PICKUP", UserManager.lastSelectedDeliveryMethod)
        rule.saveScreenshot("order-checkout")
        click("Continue")
        rule.waitForText("Payment Method")
        rule.onNodeWithText("₹1,933").assertExists() // 1883 and the 50 delivery fee
        click("Place Order")
        rule.waitForText("Order Placed!")
        // single() fails unless exactly one order was saved.
        val order = orders().single()
        rule.waitForText(order.orderId)
        // The expected delivery date is 5 days (5 × 86,400,000 ms) after the order timestamp,
        // formatted as the screen shows it.
        val date = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(order.timestamp + 5 * 86_400_000L)
        rule.onNodeWithText(date).assertExists()
        rule.saveScreenshot("order-confirmation")
        assertTrue(order.orderId.matches(Regex("#KKK-\\d+")))
        assertEquals(mapOf("prod_urea" to 2, "prod_dap" to 1), order.items.associate { it.id to it.quantity })
        assertEquals(1933.0, order.totalPrice, 0.0)
        // A COD order has an empty paymentId, the pickup method chosen above and the name from
        // signedIn.
        assertEquals(listOf("COD", "", "STORE_PICKUP", "Ramesh Kumar"), with(order) { listOf(paymentMethod, paymentId, deliveryMethod, userName) })
        assertTrue(order.address.endsWith("800001"))
        // Placing the order must also empty the cart.
        assertTrue(CartManager.items.isEmpty())
        click("Order Dekhein") // the View Order button; its label shows "Order Dekhein" in English
        rule.waitForText(order.orderId, substring = true)
        rule.onAllNodesWithText("IFFCO Urea", substring = true).onFirst().assertExists()
        rule.onAllNodesWithText("1,933", substring = true).onFirst().assertExists()
    }

    @Test
    fun onlinePaymentErrorPlacesNothingUntilTheGatewayPays() {
        openCart("prod_npk")
        toPayment()
        click("Pay Online")
        click("Pay Now")
        // The failed payment leaves no stored order and the cart still holds its one item.
        rule.waitForText("Payment failed", substring = true)
        rule.saveScreenshot("order-payment-error")
        assertTrue(orders().isEmpty())
        assertEquals(1, CartManager.getItemCount())
        // From here the gateway reports success with this id, which must be stored as the order's
        // paymentId.
        Checkout.setTestPaymentId("pay_test123")
        click("Pay Now")
        rule.waitForText("Order Placed!")
        val order = orders().single()
        assertEquals(listOf("ONLINE", "pay_test123"), listOf(order.paymentMethod, order.paymentId))
        // NPK at 120 plus the 50 fee gives 170.
        assertEquals(170.0, order.totalPrice, 0.0)
        rule.waitForText(order.orderId)
    }
}
