/*
 * Entry activity that preloads Razorpay checkout, sets up the language and user managers with the
 * application context, then composes App, and relays Razorpay payment results to the callbacks
 * held on RazorpayPaymentHelper.
 */
package com.draritro.ghosi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

class MainActivity : ComponentActivity(), PaymentResultListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Checkout.preload(applicationContext)
        LanguageManager.init(applicationContext)
        UserManager.init(applicationContext)
        enableEdgeToEdge()
        setContent {
            App()
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        // A null id is passed on as an empty string, and if no callback is registered the result
        // is dropped.
        RazorpayPaymentHelper.onPaymentSuccess?.invoke(razorpayPaymentId ?: "")
    }

    override fun onPaymentError(code: Int, response: String?) {
        RazorpayPaymentHelper.onPaymentError?.invoke(code, response ?: "")
    }
}
