/*
 * Suspends while the drawer animates closed, so it must be called from a coroutine.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun homeScreenCloseDrawer(drawerState: DrawerState) {
    drawerState.close()
}
