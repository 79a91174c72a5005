/*
 * Holds shared composable lambdas for the onboarding top bar and a screen preview.
 */
package com.draritro.ghosi.ui.register

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  public val topBar: @Composable () -> Unit = 
      @Composable {
      OnboardingTopBar()
  }


  public val registerOnboardingScreenPreview: @Composable () -> Unit = 
      @Composable {
      // The completion callback ignores both arguments.
      RegisterOnboardingScreen(onComplete = { _, _ -> })
  }

}
