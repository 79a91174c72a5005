/*
 * Publishes one product and the other products of its category as two observable UI states, and
 * loadProduct resets both to Loading on every call. It fetches the product first, and only after
 * that succeeds does it fetch that product's category and drop the product itself from the list.
 * The product state therefore settles before the similar list, and a failure in either fetch is
 * handled in one place.
 */
package com.draritro.ghosi.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.FirestoreProduct
import com.draritro.ghosi.ui.state.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel that loads product details and similar products from the same category.
 */
class ProductDetailViewModel : ViewModel() {
    /**
     * Starts as Loading, so observers show progress even before loadProduct is first called.
     */
    private val _productState = MutableStateFlow<UiState<FirestoreProduct>>(UiState.Loading)
    val productState: StateFlow<UiState<FirestoreProduct>> = _productState.asStateFlow()

    private val _similarProductsState = MutableStateFlow<UiState<List<FirestoreProduct>>>(UiState.Loading)
    val similarProductsState: StateFlow<UiState<List<FirestoreProduct>>> = _similarProductsState.asStateFlow()

    fun loadProduct(productId: String) {
        _productState.value = UiState.Loading
        _similarProductsState.value = UiState.Loading
        viewModelScope.launch {
            try {
                val product = FirebaseHelper.getProductById(productId)
                if (product == null) {
                    _productState.value = UiState.Error("Product not found")
                    // Without a product there is no category to look up, so the similar list
                    // settles as empty instead of staying Loading.
                    _similarProductsState.value = UiState.Success(emptyList())
                    return@launch
                }
                _productState.value = UiState.Success(product)
                // The category comes from the product just loaded, so this fetch has to wait for
                // the first one.
                val allProducts = FirebaseHelper.getProducts(product.category)
                // Only the viewed product is removed by id: viewing B in a category holding A, B
                // and C leaves A and C.
                val similar = allProducts.filter { it.id != productId }
                _similarProductsState.value = UiState.Success(similar)
            } catch (e: Exception) {
                // A failure in the category fetch also lands here; a product already shown stays.
                if (_productState.value !is UiState.Success) _productState.value = UiState.Error(e.message ?: "Unknown error")
                _similarProductsState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }
    }
}
