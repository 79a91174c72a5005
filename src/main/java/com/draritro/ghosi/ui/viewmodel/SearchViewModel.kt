/*
 * Runs product searches and publishes their outcome as one observable UI state. Each
 * searchProducts call sets Loading, cancels the search still in flight and launches a new one for
 * the given query.
 */
package com.draritro.ghosi.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.FirestoreProduct
import com.draritro.ghosi.ui.state.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel that handles product search queries.
 */
class SearchViewModel : ViewModel() {
    /**
     * Starts as an empty success, so before the first search the screen shows no results rather
     * than progress.
     */
    private val _searchState = MutableStateFlow<UiState<List<FirestoreProduct>>>(UiState.Success(emptyList()))
    val searchState: StateFlow<UiState<List<FirestoreProduct>>> = _searchState.asStateFlow()
    private var searchJob: Job? = null

    fun searchProducts(query: String) {
        _searchState.value = UiState.Loading
        searchJob?.cancel() // a slower earlier call must not overwrite this one
        searchJob = viewModelScope.launch {
            try {
                val results = FirebaseHelper.searchProducts(query)
                // An empty result list stays a success here, unlike the category list, which
                // reports empty as an error.
                _searchState.value = UiState.Success(results)
            } catch (e: Exception) {
                _searchState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }
    }
}
