/*
 * Collects the four profile fields a new user must fill in, then saves them and reports
 * completion. Each text field edits one slot of a state list indexed like fieldLabels, and the
 * Continue button is enabled only when every slot holds non-blank text. On press the values are
 * trimmed, stored locally through UserManager, then sent to FirebaseHelper keyed by the user's
 * phone number, and onComplete receives the name and village.
 */
package com.draritro.ghosi.ui.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import kotlinx.coroutines.launch

import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.UserManager
import com.draritro.ghosi.loc
import com.draritro.ghosi.ui.login.LoadingButton

/**
 * Header for the onboarding screen, padded below the status bar so its text is not drawn under it.
 */
@Composable
fun OnboardingTopBar() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF0D5E30))
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Text(loc("Create your profile / अपनी प्रोफ़ाइल बनाएं"), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
        Text(loc("Tell us about your farm / अपने खेत के बारे में बताएं"), color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
    }
}

private val fieldLabels = listOf("Full Name / पूरा नाम", "Village / गाँव", "District / ज़िला", "State / राज्य")

@Composable
fun RegisterOnboardingScreen(onComplete: (String, String) -> Unit) {
    val scope = rememberCoroutineScope()
    // Name, village, district and state, in the order of fieldLabels.
    val values = remember { mutableStateListOf("", "", "", "") }
    var isLoading by remember { mutableStateOf(false) }

    Scaffold(topBar = ComposableSingletons.topBar) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            fieldLabels.forEachIndexed { i, label ->
                OutlinedTextField(
                    value = values[i],
                    onValueChange = { values[i] = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(loc(label)) },
                    singleLine = true
                )
            }
            LoadingButton("Continue / आगे बढ़ें", isLoading, values.all { it.isNotBlank() }) {
                isLoading = true
                // Destructuring relies on the list holding exactly four entries in fieldLabels
                // order; trimming turns " Rampur " into "Rampur" before anything is saved.
                val (name, village, district, state) = values.map { it.trim() }
                scope.launch {
                    UserManager.saveOnboarding(name, village, district, state)
                    try {
                        FirebaseHelper.saveUserProfile(UserManager.phoneNumber, name, village, district, state)
                    } catch (e: Exception) {
                        // Kept locally when the profile cannot be stored.
                    }
                    // The loading flag is reset and onComplete is called whether or not the remote
                    // save succeeded.
                    isLoading = false
                    onComplete(name, village)
                }
            }
        }
    }
}
