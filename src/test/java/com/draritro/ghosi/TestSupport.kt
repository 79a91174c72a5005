package com.draritro.ghosi

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.razorpay.Checkout
import java.io.File
import kotlinx.coroutines.runBlocking

/** A fresh install: no stored documents, an empty cart and a gateway that doesn't pay. */
fun freshInstall() {
    CartManager.clear()
    Firebase.firestore.clearPersistence()
    Checkout.setTestPaymentId(null)
}

/** What OTP sign-in and onboarding leave behind: the seeded shop, English and a registered user. */
fun signedIn(phone: String = "9876543210", name: String = "Ramesh Kumar") = runBlocking {
    freshInstall()
    FirebaseHelper.seedDatabaseIfEmpty()
    val context = ApplicationProvider.getApplicationContext<Context>()
    LanguageManager.init(context)
    LanguageManager.setLanguage(context, "en")
    UserManager.init(context)
    UserManager.saveOnboarding(name, "Rampur", "Patna", "Bihar")
    UserManager.setPhone(phone)
    FirebaseHelper.saveUserProfile(phone, name, "Rampur", "Patna", "Bihar")
}

/** Starts MainActivity as the launcher does; use with createEmptyComposeRule(). */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Every text on the screen, in layout order. */
fun ComposeTestRule.screenText(): List<String> {
    fun walk(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::walk)
    return walk(onRoot(useUnmergedTree = true).fetchSemanticsNode())
}

fun ComposeTestRule.saveScreenshot(name: String): File {
    val file = File("target/screenshots/$name.png").absoluteFile
    file.parentFile.mkdirs()
    file.outputStream().use { onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
