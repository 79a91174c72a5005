/*
 * Defines two composable lambdas with a LazyGridItemScope receiver, so they can be passed as item
 * content in a lazy grid. One draws a title row with a small rounded accent bar before the text,
 * and the other adds an 8 dp vertical gap. Neither takes parameters nor holds state.
 */
package com.draritro.ghosi.ui.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Children sit 6 dp apart, and vertical centering lines up the 16 dp bar with the 13 sp text.
 */
val shopByCategoryHeaderLambda: @Composable LazyGridItemScope.() -> Unit = {
    Row(
        modifier              = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment     = Alignment.CenterVertically
    ) {
        // Passing 50 makes the corners 50 percent, so the 4 dp bar has fully rounded ends.
        Box(modifier = Modifier.width(4.dp).height(16.dp).background(Color(0xFF0D5E30), RoundedCornerShape(50)))
        // The colors are hard-coded opaque ARGB values, so theme changes do not affect this
        // header.
        Text("Shop by Category / श्रेणी से खरीदें", color = Color(0xFF1A1A1A), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Gives height only, since grid item content is placed by the grid itself.
 */
val spacerLambda: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
