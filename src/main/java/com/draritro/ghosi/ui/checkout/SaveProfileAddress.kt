/*
 * Starts a background save of the profile fields typed during checkout, so the caller is not
 * blocked.
 */
package com.draritro.ghosi.ui.checkout

import androidx.compose.runtime.MutableState
import com.draritro.ghosi.FirebaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The state values are read inside the coroutine, not at call time. The function returns at once
 * and gives the caller no result.
 */
internal fun saveProfileAddress(
    coroutineScope: CoroutineScope,
    tempPhone: MutableState<String>,
    tempName: MutableState<String>,
    tempVillage: MutableState<String>,
    tempDistrict: MutableState<String>,
    tempState: MutableState<String>
) {
                            // save address to profile
                            coroutineScope.launch {
                                // Any Exception from the save is caught and dropped, so a failed
                                // save does not crash the coroutine or show anything in the UI.
                                try {
                                    // Field values are passed as they are, including empty
                                    // strings.
                                    FirebaseHelper.saveUserProfile(
                                        phoneNumber = tempPhone.value,
                                        name = tempName.value,
                                        village = tempVillage.value,
                                        district = tempDistrict.value,
                                        state = tempState.value
                                    )
                                } catch (_: Exception) {
                                    // ignore save failures
                                }
                            }
}
