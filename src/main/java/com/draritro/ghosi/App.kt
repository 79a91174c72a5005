package com.draritro.ghosi

import androidx.compose.runtime.Composable

@Composable
fun App() {
    ComposableSingletonsMainActivityKt.themedContent()
}
