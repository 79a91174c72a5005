package com.draritro.ghosi.ui.state

/**
 * Load state the ViewModels expose: Loading until a result, then Success with the data or Error with
 * a message to show.
 */
sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
