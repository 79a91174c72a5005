package com.draritro.ghosi.ui.register

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  public val lambda_1770165208: @Composable () -> Unit = 
      @Composable {
      OnboardingTopBar()
  }


  public val lambda_279526520: @Composable () -> Unit = 
      @Composable {
      // Both register callback arguments are ignored, so submitting does nothing here.
      RegisterOnboardingScreen(onComplete = { _, _ -> })
  }

}
