/*
 * Holds the layout pieces shared by the sign-in screens, plus the phone login screen. The screen
 * keeps a 10-digit number and a loading flag. "Send OTP" starts Firebase phone verification for
 * +91 plus the number, and LoginCallbacks receives the outcome; the second button runs sendTestOtp
 * in a coroutine instead. Both paths set the loading flag first and pass onNavigateToOtp along, so
 * navigation happens from the callee, not here.
 */
package com.draritro.ghosi.ui.login

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.*
import com.google.firebase.auth.*
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

import com.draritro.ghosi.R
import com.draritro.ghosi.loc

// ─── Pieces shared by the sign-in screens (language, login, OTP, onboarding) ───

@Composable
internal fun AuthColumn(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
    Arrangement.Center, Alignment.CenterHorizontally, content
)

/**
 * Only the title passes through loc; the subtitle is shown as given. Callers therefore localise
 * the subtitle themselves, as LoginScreen and OtpScreen do.
 */
@Composable
internal fun AuthTitle(title: String, subtitle: String = "") {
    Text(loc(title), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
    if (subtitle.isNotEmpty()) Text(subtitle, fontSize = 14.sp, color = MaterialTheme.colorScheme.secondary)
    Spacer(Modifier.height(24.dp))
}

/** A full-width button that shows a spinner instead of its text while loading. */
@Composable
internal fun LoadingButton(text: String, isLoading: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // The button is disabled while loading as well as when not enabled, so a second tap cannot
    // start another request.
    Button(onClick, Modifier.fillMaxWidth().height(52.dp), enabled = enabled && !isLoading) {
        if (isLoading) CircularProgressIndicator(Modifier.size(22.dp), Color.White, 2.dp)
        else Text(loc(text), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun LoginScreen(onNavigateToOtp: (String, String) -> Unit) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val scope = rememberCoroutineScope()
    // MutableState holders, as LoginCallbacks and sendTestOtp read and reset them.
    val phoneNumber = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    // Input is filtered to digits and capped at 10, so this is true only for a full 10-digit
    // number.
    val validPhone = phoneNumber.value.length == 10

    AuthColumn {
        Image(painterResource(R.drawable.ic_logo), contentDescription = null, modifier = Modifier.size(88.dp))
        AuthTitle(
            "Login with your mobile / मोबाइल नंबर से लॉगिन करें",
            loc("We will send you a 6-digit OTP / हम आपको 6 अंकों का ओटीपी भेजेंगे")
        )
        // onValueChange keeps only the digits, and only the first 10 of them. Pasting "+91
        // 98765-43210" gives "9198765432", so the country code must not be typed.
        OutlinedTextField(
            value = phoneNumber.value,
            onValueChange = { phoneNumber.value = it.filter(Char::isDigit).take(10) },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = ComposableSingletons.LoginScreenKt.rowWithCallIcon,
            placeholder = ComposableSingletons.LoginScreenKt.phoneText,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true
        )
        Spacer(Modifier.height(20.dp))
        LoadingButton("Send OTP / ओटीपी भेजें", isLoading.value, validPhone) {
            // Set before the request is built, which disables both buttons at once.
            isLoading.value = true
            // The callbacks hand on (phone, verificationId), or (phone, "fallback_mode") after a failure.
            val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber("+91" + phoneNumber.value)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity!!)
                .setCallbacks(LoginCallbacks(isLoading, scope, context, onNavigateToOtp, phoneNumber))
                .build()
            // Returns at once; the result arrives later through LoginCallbacks.
            PhoneAuthProvider.verifyPhoneNumber(options)
        }
        Spacer(Modifier.height(12.dp))
        // Uses the same enable rule and loading flag as the Send OTP button, but shows no spinner
        // while loading.
        OutlinedButton(
            onClick = {
                isLoading.value = true
                scope.launch { sendTestOtp(context, onNavigateToOtp, phoneNumber, isLoading) }
            },
            enabled = validPhone && !isLoading.value,
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletons.LoginScreenKt.testOtpText
        )
    }
}
