/*
 * Stand-in for Firebase phone Auth (a sign-in service that is not rebuilt here): the members the login and
 * OTP screens call. Phone sign-in is not available, so verification reports onVerificationFailed and signing
 * in with a credential fails the same way; the app then uses its own fallback OTP.
 */
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit

private const val NOT_AVAILABLE = "Phone sign-in is not available in this build"

interface AuthResult

open class AuthCredential

class PhoneAuthCredential internal constructor(val smsCode: String) : AuthCredential()

class FirebaseAuth private constructor() {
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        Tasks.forException(FirebaseException(NOT_AVAILABLE))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class PhoneAuthOptions private constructor(internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?) {
    class Builder internal constructor() {
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = this

        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setActivity(activity: Activity) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }

        fun build() = PhoneAuthOptions(callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(e: FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            options.callbacks?.onVerificationFailed(FirebaseException(NOT_AVAILABLE))
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(smsCode)
    }
}
