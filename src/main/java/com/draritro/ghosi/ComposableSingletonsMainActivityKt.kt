/*
 * Builds the root UI as three composable lambdas held in fields, each passing the next one in as
 * its content.
 */
package com.draritro.ghosi

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.draritro.ghosi.theme.KishanKrishiKendraTheme

// Root content of MainActivity: theme -> full-size surface -> navigation
internal object ComposableSingletonsMainActivityKt {
    val mainNavigationContent: @Composable () -> Unit = {
        MainNavigation()
    }

    /**
     * Reads the background colour from MaterialTheme where it runs, which is inside the theme that
     * themedContent sets up.
     */
    val surfaceContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme
                .colorScheme
                .background,
            content = mainNavigationContent
        )
    }

    /**
     * The outermost layer, so everything below it sees this theme.
     */
    val themedContent: @Composable () -> Unit = {
        KishanKrishiKendraTheme(content = surfaceContent)
    }
}
