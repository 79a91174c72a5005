/*
 * Collects a 6-digit code and verifies it by one of two routes, chosen by verificationId. The
 * marker "fallback_mode" sends the code to FirebaseHelper.verifyOTP; any other id builds a
 * PhoneAuthProvider credential and signs in with Firebase Auth. On success the screen checks
 * onboarding, loads user data for onboarded users and reports the onboarding flag to the caller.
 * On failure it marks the field as wrong.
 */
package com.draritro.ghosi.ui.otp

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.*
import com.google.firebase.auth.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.loc
import com.draritro.ghosi.ui.login.*

@Composable
fun OtpScreen(phoneNumber: String, verificationId: String, onVerifySuccess: (Boolean) -> Unit) {
    val scope = rememberCoroutineScope()
    var code by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var wrongCode by remember { mutableStateOf(false) }

    AuthColumn {
        AuthTitle("Enter OTP / ओटीपी दर्ज करें", loc("Sent to / भेजा गया") + " +91 $phoneNumber")
        // Editing clears wrongCode, so the error message disappears as soon as the user types
        // again.
        OutlinedTextField(
            value = code,
            onValueChange = { code = it.filter(Char::isDigit).take(6); wrongCode = false },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(loc("6-digit code / 6 अंकों का कोड")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            isError = wrongCode,
            singleLine = true
        )
        if (wrongCode) {
            Text(loc("Wrong OTP, please try again / गलत ओटीपी, कृपया फिर से डालें"),
                color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
        }
        Spacer(Modifier.height(20.dp))
        LoadingButton("Verify / सत्यापित करें", isLoading, code.length == 6) {
            isLoading = true
            scope.launch {
                // "fallback_mode" codes are the app's own, saved in Firestore; others go to Firebase Auth.
                val verified = if (verificationId == "fallback_mode") {
                    FirebaseHelper.verifyOTP(phoneNumber, code)
                } else try {
                    FirebaseAuth.getInstance()
                        .signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code)).await()
                    true
                } catch (e: Exception) {
                    false
                }
                if (verified) {
                    val onboarded = FirebaseHelper.checkUserOnboarded(phoneNumber)
                    // Called before onVerifySuccess, and only for users who are already onboarded.
                    if (onboarded) FirebaseHelper.loadUserData(phoneNumber)
                    onVerifySuccess(onboarded)
                } else {
                    wrongCode = true
                }
                // Cleared on both paths, after onVerifySuccess has already run.
                isLoading = false
            }
        }
    }
}
