/*
 * Seeds the database in a child coroutine while waiting three seconds, then calls the transition
 * callback.
 */
package com.draritro.ghosi.ui.splash

import com.draritro.ghosi.FirebaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runSplashTransition(onTransitionToMain: () -> Unit) {
    // Seeding is not awaited, so it may still be running when the callback fires.
    launch {
        FirebaseHelper.seedDatabaseIfEmpty()
    }
    delay(3000) // Wait for 3 seconds
    onTransitionToMain()
}
