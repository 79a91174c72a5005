/*
 * Handles the Firebase phone-verification outcomes for the login screen. Every outcome clears the
 * shared isLoading flag. Success hands the verification id to onSendOtp. Failure stores a locally
 * generated six-digit code through FirebaseHelper and hands over the "fallback_mode" marker
 * instead.
 */
package com.draritro.ghosi.ui.login

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.draritro.ghosi.FirebaseHelper
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginCallbacks(
    private val isLoading: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val onSendOtp: (String, String) -> Unit,
    private val phoneNumber: MutableState<String>,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    /**
     * Auto-verification only clears the loading flag; the credential is not used here, so
     * onSendOtp is not called on this path.
     */
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        isLoading.value = false
    }

    override fun onVerificationFailed(e: FirebaseException) {
        coroutineScope.launch {
            try {
                // Both ends of the range are inclusive, so the value always has exactly six digits
                // and no leading zero.
                val fallbackOtp = (100000..999999).random(SecureRandom().asKotlinRandom()).toString()
                FirebaseHelper.saveOTP(phoneNumber.value, fallbackOtp)

                Toast.makeText(
                    context,
                    "Firebase: ${e.localizedMessage}",
                    Toast.LENGTH_LONG,
                ).show()
                onSendOtp(phoneNumber.value, "fallback_mode")
            } catch (err: Exception) {
                Toast.makeText(context, "Error: ${err.localizedMessage}", Toast.LENGTH_SHORT).show()
            } finally {
                // This runs after success or a caught error, so a throwing saveOTP cannot leave
                // the spinner on.
                isLoading.value = false
            }
        }
    }

    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken,
    ) {
        isLoading.value = false
        Toast.makeText(context, "OTP Sent successfully!", Toast.LENGTH_SHORT).show()
        // Unlike the failure path, this passes the provider's real verification id rather than the
        // "fallback_mode" marker.
        onSendOtp(phoneNumber.value, verificationId)
    }
}
