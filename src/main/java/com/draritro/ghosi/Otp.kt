package com.draritro.ghosi

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Navigation key carrying the phone and the verification id, or "fallback_mode" for the app's own OTP.
 */
@Serializable
data class Otp(val phoneNumber: String, val verificationId: String) : NavKey
