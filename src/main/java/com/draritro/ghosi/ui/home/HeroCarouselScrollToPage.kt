/*
 * Suspends until the pager has animated to page index, so it must be called from a coroutine.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.foundation.pager.PagerState

internal suspend fun heroCarouselScrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
