/*
 * Stand-in for Razorpay Checkout (a billing service that is not rebuilt here): no payment can be made, so
 * open() reports onPaymentError to the activity. Only a test's own call to setTestPaymentId makes it report
 * onPaymentSuccess with that payment id instead.
 */
package com.razorpay

import android.app.Activity
import android.content.Context
import org.json.JSONObject

interface PaymentResultListener {
    fun onPaymentSuccess(razorpayPaymentId: String?)

    fun onPaymentError(code: Int, response: String?)
}

class Checkout {
    fun setKeyID(keyId: String) {}

    fun open(activity: Activity, options: JSONObject) {
        val listener = activity as? PaymentResultListener ?: return
        val paymentId = testPaymentId
        if (paymentId != null) {
            listener.onPaymentSuccess(paymentId)
        } else {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed: no payment gateway in this build")
        }
    }

    companion object {
        const val PAYMENT_CANCELED = 0
        private var testPaymentId: String? = null

        @JvmStatic
        fun preload(context: Context) {}

        @JvmStatic
        fun setTestPaymentId(paymentId: String?) {
            testPaymentId = paymentId
        }
    }
}
