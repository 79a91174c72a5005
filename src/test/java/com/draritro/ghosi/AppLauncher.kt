/*
 * Single Robolectric test that starts the app from a fresh install and prints the screen text and
 * screenshot path of the splash, then of the language screen. The main clock's auto-advance is
 * turned off so the splash can be captured before its delay passes, then turned back on so the app
 * moves on.
 */
package com.draritro.ghosi

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Not part of `mvn test`; starts the app from a fresh install with: mvn -q test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() {
        freshInstall()
        launchApp()
        rule.mainClock.autoAdvance = false
        rule.waitForIdle()
        println("Splash shows: ${rule.screenText()}; screenshot: ${rule.saveScreenshot("launch-splash")}")
        rule.mainClock.autoAdvance = true
        rule.waitForText("English")
        println("Then: ${rule.screenText()}; screenshot: ${rule.saveScreenshot("launch-language")}")
    }
}
