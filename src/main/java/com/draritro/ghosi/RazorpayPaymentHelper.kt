/*
 * Opens the Razorpay checkout screen for a rupee amount, with the buyer's details prefilled. Any
 * failure while building the options or opening checkout is reported through the shared error
 * callback.
 */
package com.draritro.ghosi

import android.app.Activity
import com.razorpay.Checkout
import org.json.JSONObject

object RazorpayPaymentHelper {

    /**
     * These callbacks are process-wide shared state, so the caller should assign them before
     * calling startPayment. Later calls replace any earlier handler.
     */
    var onPaymentSuccess: ((String) -> Unit)? = null
    var onPaymentError: ((Int, String) -> Unit)? = null

    fun startPayment(
        activity: Activity,
        amount: Double, // In Rupees
        name: String,
        phone: String,
        email: String
    ) {
        val checkout = Checkout()
        
        // Replace "YOUR_RAZORPAY_KEY_ID" with the actual Key ID from Razorpay dashboard
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID")

        try {
            val options = JSONObject()
            options.put("name", "Green Field Agro Store")
            options.put("description", "Fertilizers and Agricultural Inputs / खाद और कृषि इनपुट")
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png")
            options.put("theme.color", "#00450D")
            options.put("currency", "INR")
            // Amount must be in paise (multiply by 100)
            options.put("amount", (amount * 100).toLong())

            val prefill = JSONObject()
            // A blank email is replaced by a fixed fallback address, while phone and name are
            // passed through unchanged.
            prefill.put("email", if (email.isBlank()) "farmer@example.com" else email)
            prefill.put("contact", phone)
            prefill.put("name", name)
            options.put("prefill", prefill)

            checkout.open(activity, options)
        } catch (e: Exception) {
            // Errors raised here always use code -1, which keeps them separate from any codes the
            // checkout itself reports.
            onPaymentError?.invoke(-1, e.localizedMessage ?: "Error in initialization")
        }
    }
}
