/*
 * Skips the phone provider entirely. It generates a six-digit code, saves it for the phone number
 * through FirebaseHelper, shows it in a long toast and calls onSendOtp with the "fallback_mode"
 * marker.
 */
package com.draritro.ghosi.ui.login

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.draritro.ghosi.FirebaseHelper
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

internal suspend fun sendTestOtp(
    context: Context,
    onSendOtp: (String, String) -> Unit,
    phoneNumber: MutableState<String>,
    isLoading: MutableState<Boolean>,
) {
    try {
        val testOtp = (100000..999999).random(SecureRandom().asKotlinRandom()).toString()
        FirebaseHelper.saveOTP(phoneNumber.value, testOtp)

        Toast.makeText(context, "Developer Mode: Test OTP generated: $testOtp", Toast.LENGTH_LONG).show()
        onSendOtp(phoneNumber.value, "fallback_mode")
    } catch (err: Exception) {
        // If generating or saving throws, a short toast is shown and onSendOtp is not reached.
        Toast.makeText(context, "Error: ${err.localizedMessage}", Toast.LENGTH_SHORT).show()
    } finally {
        isLoading.value = false
    }
}
