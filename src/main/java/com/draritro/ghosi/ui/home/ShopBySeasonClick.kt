/*
 * Click handler that passes the season's name to the callback when invoked.
 */
package com.draritro.ghosi.ui.home

internal class ShopBySeasonClick(
    private val onSeasonClick: (String) -> Unit,
    private val season: SeasonItem
) : () -> Unit {
    override fun invoke() {
        onSeasonClick(season.name)
    }
}
