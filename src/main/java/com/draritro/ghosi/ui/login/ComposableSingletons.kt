/*
 * Holds the login screen's Compose UI fragments as lambda values inside nested objects, so each
 * fragment is created once and the same instance can be passed to any composable slot. The
 * fragments draw a call icon with a divider, a fixed phone-number text and a test-OTP label. A
 * preview renders LoginScreen with a navigation callback that does nothing.
 */
package com.draritro.ghosi.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draritro.ghosi.R
import com.draritro.ghosi.loc

object ComposableSingletons {

    object LoginScreenKt {

        /**
         * Lays out the icon, a 12dp gap and a 1dp-wide divider from left to right, centred
         * vertically. The icon and the divider are both 28dp tall, so the divider lines up with
         * the icon.
         */
        internal val rowWithCallIcon: @Composable () -> Unit = {
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_call),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )

                Spacer(modifier = Modifier.width(12.dp))

                // An empty Box serves as a vertical rule and takes the theme's tertiary colour, so
                // it follows theme changes.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(28.dp)
                        .background(MaterialTheme.colorScheme.tertiary)
                )
            }
        }

        internal val phoneText: @Composable () -> Unit = {
            Text(
                text = "9000000000",
                color = MaterialTheme.colorScheme.tertiary
            )
        }

        /**
         * The RowScope receiver means this lambda can only be invoked from a slot whose content
         * runs inside a row scope, unlike the plain lambdas above.
         */
        internal val testOtpText: @Composable RowScope.() -> Unit = {
            Text(
                text = loc("Use Test OTP / टेस्ट ओटीपी का उपयोग करें"),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        /**
         * The callback takes two arguments and ignores both, so the preview renders without
         * navigating anywhere.
         */
        internal val loginScreenPreview: @Composable () -> Unit = {
            LoginScreen(onNavigateToOtp = { _, _ -> })
        }
    }
}
