/*
 * Suspends while the drawer animates open, so it must be called from a coroutine.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun homeScreenOpenDrawer(drawerState: DrawerState) {
    drawerState.open()
}
