/*
 * A shared composable lambda that shows the splash screen with a do-nothing navigation callback.
 */
package com.draritro.ghosi.ui.splash

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  public val splashScreenPreview: @Composable () -> Unit = 
      @Composable {
      SplashScreen(onNavigateToNext = {})
  }

}
