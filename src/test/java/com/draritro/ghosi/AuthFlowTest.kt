/*
 * Robolectric tests of sign-in: OTP request, wrong and right codes, onboarding for a new user, a
 * returning user whose Firestore profile is found after logout, and an expired code. Input goes
 * through text fields found by their set-text action in screen order, and OTP codes are read from
 * the end of the latest toast. Codes are kept in a Firestore "otps" collection keyed by phone,
 * which the tests read and write directly.
 */
package com.draritro.ghosi

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthFlowTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * Index i picks the i-th editable field in screen order; onboarding fills fields 0 to 3.
     */
    private fun field(i: Int = 0) = rule.onAllNodes(hasSetTextAction())[i]

    // Enters the phone, presses the given OTP button and returns the code its toast shows.
    private fun requestOtp(phone: String, button: String, otpTitle: String): String {
        field().performTextInput(phone)
        click(button)
        rule.waitForText(otpTitle)
        // Relies on the toast ending with the six-digit code.
        return ShadowToast.getTextOfLatestToast().takeLast(6)
    }

    private fun enterCode(code: String, verify: String) {
        // Cleared first so a retry does not append to the code typed before.
        field().performTextClearance()
        field().performTextInput(code)
        click(verify)
    }

    @Test
    fun newUserChoosesHindiSignsInWithTestOtpRegistersAndLandsHome() {
        freshInstall()
        launchApp()
        rule.waitForText("Kishan Krishi Kendra")
        rule.saveScreenshot("auth-splash")
        rule.waitForText("हिंदी")
        rule.saveScreenshot("auth-language")
        click("हिंदी")
        rule.waitForText("ओटीपी भेजें")
        rule.saveScreenshot("auth-login")

        val code = requestOtp("9123456789", "टेस्ट ओटीपी का उपयोग करें", "ओटीपी दर्ज करें")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Developer Mode: Test OTP generated"))
        // Picks a code that differs from the real one, so the wrong-code path runs whatever code
        // was generated.
        enterCode(if (code == "111111") "222222" else "111111", "सत्यापित करें")
        rule.waitForText("गलत ओटीपी", substring = true)
        rule.saveScreenshot("auth-otp-wrong")
        // A rejected code must not sign the user in, so the phone number stays empty.
        assertEquals("", UserManager.phoneNumber)

        enterCode(code, "सत्यापित करें")
        rule.waitForText("अपनी प्रोफ़ाइल बनाएं")
        listOf("Sita Devi", "Rampur", "Patna", "Bihar").forEachIndexed { i, v -> field(i).performTextInput(v) }
        rule.saveScreenshot("auth-register")
        click("आगे बढ़ें")
        rule.waitForText("बीज, खाद, औजार खोजें", substring = true) // home's search bar
        rule.onNodeWithText("Sita Devi", substring = true).assertExists()
        assertEquals("9123456789", UserManager.phoneNumber)
        // The onboarding save must also have reached Firestore, not just local storage.
        assertTrue(runBlocking { FirebaseHelper.checkUserOnboarded("9123456789") })
    }

    @Test
    fun registeredPhoneAfterLogoutGoesStraightHomeWithSavedName() {
        signedIn(phone = "9876543210", name = "Ramesh Kumar")
        UserManager.clear() // logged out; the profile stays in Firestore
        val app = launchApp()
        rule.waitForText("Send OTP")
        // Send OTP: the sign-in stand-in fails, so LoginCallbacks saves a fallback code, which the toast must not show.
        requestOtp("9876543210", "Send OTP", "Enter OTP")
        // Reads the fallback code straight from Firestore so the toast can be checked for it.
        val saved = runBlocking { Firebase.firestore.collection("otps").document("9876543210").get().await().getString("code")!! }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Firebase: "))
        assertFalse(ShadowToast.getTextOfLatestToast().contains(saved))
        // Back leaves the OTP screen for phone entry, where the test OTP button is tried next.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Send OTP")
        val code = requestOtp("9876543210", "Use Test OTP", "Enter OTP")
        enterCode(code, "Verify")
        rule.waitForText("Search seeds, fertiliser", substring = true)
        rule.onNodeWithText("Ramesh Kumar", substring = true).assertExists()
        assertEquals("Ramesh Kumar", UserManager.name)
        assertEquals("Patna", UserManager.district)
        assertFalse(runBlocking { FirebaseHelper.verifyOTP("9876543210", code) }) // a used code works once
    }

    @Test
    fun aCodeSavedLongAgoIsRefused() = runBlocking {
        freshInstall()
        Firebase.firestore.collection("otps").document("9123456789")
            .set(mapOf("code" to "123456", "timestamp" to System.currentTimeMillis() - 10 * 60_000L)).await()
        assertFalse(FirebaseHelper.verifyOTP("9123456789", "123456"))
    }
}
