/*
 * Full-screen splash with a logo and two lines of text. The effect keyed on Unit starts once when
 * the screen enters composition and is not restarted by recomposition; runSplashTransition
 * receives the navigation callback and decides when to call it.
 */
package com.draritro.ghosi.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*

import com.draritro.ghosi.R
import com.draritro.ghosi.loc

@Composable
fun SplashScreen(onNavigateToNext: () -> Unit) {
    // Seeds the database and moves on after three seconds.
    LaunchedEffect(Unit) { runSplashTransition(onNavigateToNext) }

    // The column fills the screen and centers its content both vertically and horizontally.
    Column(
        Modifier.fillMaxSize().background(Color(0xFF0D5E30)),
        Arrangement.Center, Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.ic_logo), contentDescription = null, modifier = Modifier.size(120.dp))
        Spacer(Modifier.height(20.dp))
        Text(loc("Kishan Krishi Kendra / किशन कृषि केंद्र"), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Text(loc("Everything for your farm / खेती का हर सामान"), color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
    }
}
