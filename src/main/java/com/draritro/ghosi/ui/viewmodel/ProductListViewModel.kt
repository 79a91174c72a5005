/*
 * Loads the products of one category into a single observable UI state. Each loadProducts call
 * sets Loading, cancels any fetch still running from an earlier call and launches a new one. Empty
 * results are reported as an error, not as an empty success.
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
 * ViewModel that loads products for a specific category.
 */
class ProductListViewModel : ViewModel() {
    /**
     * Begins as Loading, before any category has been requested.
     */
    private val _productsState = MutableStateFlow<UiState<List<FirestoreProduct>>>(UiState.Loading)
    val productsState: StateFlow<UiState<List<FirestoreProduct>>> = _productsState.asStateFlow()
    private var loadJob: Job? = null

    fun loadProducts(categoryName: String) {
        _productsState.value = UiState.Loading
        loadJob?.cancel() // a slower earlier call must not overwrite this one
        loadJob = viewModelScope.launch {
            try {
                val products = FirebaseHelper.getProducts(categoryName)
                // An empty category becomes an error, so the screen gets a message instead of a
                // blank list.
                if (products.isEmpty()) {
                    _productsState.value = UiState.Error("No products found in this category")
                } else {
                    _productsState.value = UiState.Success(products)
                }
            } catch (e: Exception) {
                _productsState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }
    }
}
