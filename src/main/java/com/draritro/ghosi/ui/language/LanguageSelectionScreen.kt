/*
 * Shows a bilingual title and one tappable card per language, English and Hindi. Tapping a card
 * passes that language's code to the caller and does nothing else here.
 */
package com.draritro.ghosi.ui.language

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*

import com.draritro.ghosi.ui.login.AuthColumn
import com.draritro.ghosi.ui.login.AuthTitle

@Composable
fun LanguageSelectionScreen(onLanguageSelected: (String) -> Unit) {
    AuthColumn {
        AuthTitle("Choose your language / अपनी भाषा चुनें")
        // Each card hands on the code LanguageManager stores; only "hi" shows Hindi.
        listOf("English" to "en", "हिंदी" to "hi").forEach { (label, code) ->
            Card(
                onClick = { onLanguageSelected(code) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9))
            ) {
                // The label is shown as written, not through loc, so each language name appears in
                // its own script whatever language is active.
                Text(label, Modifier.padding(24.dp), Color(0xFF0D5E30), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
