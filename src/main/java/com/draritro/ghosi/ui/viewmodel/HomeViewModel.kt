/*
 * Exposes three state flows for a home screen: category and product lists wrapped in UiState, and
 * an optional (temperature, humidity) pair. Construction triggers loadData, which serves cached
 * lists unless a refresh is forced. Otherwise it sets both list states to Loading and fetches
 * categories, products and weather concurrently in viewModelScope. Weather is read over HTTP on
 * the IO dispatcher and parsed with regexes rather than a JSON parser. Caches are filled only from
 * non-empty successful results, so an empty or failed fetch leaves any earlier cache in place.
 */
package com.draritro.ghosi.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.FirestoreCategory
import com.draritro.ghosi.FirestoreProduct
import com.draritro.ghosi.ui.state.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class HomeViewModel : ViewModel() {

    private val _categoriesState = MutableStateFlow<UiState<List<FirestoreCategory>>>(UiState.Loading)
    val categoriesState: StateFlow<UiState<List<FirestoreCategory>>> = _categoriesState.asStateFlow()

    private val _productsState = MutableStateFlow<UiState<List<FirestoreProduct>>>(UiState.Loading)
    val productsState: StateFlow<UiState<List<FirestoreProduct>>> = _productsState.asStateFlow()

    /**
     * Stays null until a fetch succeeds, and a later failed fetch never clears an earlier reading.
     */
    private val _weatherState = MutableStateFlow<Pair<Double, Int>?>(null)
    val weatherState: StateFlow<Pair<Double, Int>?> = _weatherState.asStateFlow()

    /**
     * Each cache is set independently, so the shortcut in loadData applies only after both lists
     * have loaded non-empty at least once.
     */
    private var cachedCategories: List<FirestoreCategory>? = null
    private var cachedProducts: List<FirestoreProduct>? = null

    init {
        loadData()
    }

    // Returns (temperature, relative humidity), or null if the request or parsing fails
    private suspend fun fetchRealWeather(): Pair<Double, Int>? = withContext(Dispatchers.IO) {
        try {
            val url = URL("https://api.open-meteo.com/v1/forecast?latitude=25.09&longitude=85.12&current=temperature_2m,relative_humidity_2m")
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            
            val responseText = connection.inputStream.bufferedReader().use { it.readText() }
            
            // The character class accepts digits, dots and minus signs, so a reading such as -3.5
            // parses. find takes the first match in the response text.
            val tempRegex = "\"temperature_2m\"\\s*:\\s*([\\d.-]+)".toRegex()
            // Only the leading digits match, so a value written as 61.5 would yield 61 because the
            // match stops at the dot.
            val humRegex = "\"relative_humidity_2m\"\\s*:\\s*(\\d+)".toRegex()
            
            val tempMatch = tempRegex.find(responseText)
            val humMatch = humRegex.find(responseText)
            
            if (tempMatch != null && humMatch != null) {
                val temp = tempMatch.groupValues[1].toDouble()
                val hum = humMatch.groupValues[1].toInt()
                Pair(temp, hum)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun loadData(forceRefresh: Boolean = false) {
        // Both caches must be present. If only one list ever loaded, both fetches run again.
        if (!forceRefresh && cachedCategories != null && cachedProducts != null) {
            _categoriesState.value = UiState.Success(cachedCategories!!)
            _productsState.value = UiState.Success(cachedProducts!!)
            return
        }

        _categoriesState.value = UiState.Loading
        _productsState.value = UiState.Loading

        viewModelScope.launch {
            // Fetch weather concurrently
            launch {
                val realWeather = fetchRealWeather()
                if (realWeather != null) {
                    _weatherState.value = realWeather
                }
            }

            // Fetch both concurrently
            val categoriesDeferred = async { runCatching { FirebaseHelper.getCategories() } }
            val productsDeferred = async { runCatching { FirebaseHelper.getProducts() } }

            // Both results are awaited before either state is published, so the categories and
            // products states leave Loading at about the same time.
            val categoriesResult = categoriesDeferred.await()
            val productsResult = productsDeferred.await()

            // An empty list is reported as an error and is not cached.
            categoriesResult.onSuccess { list ->
                if (list.isNotEmpty()) {
                    cachedCategories = list
                    _categoriesState.value = UiState.Success(list)
                } else {
                    _categoriesState.value = UiState.Error("No categories found")
                }
            }.onFailure { e ->
                _categoriesState.value = UiState.Error(e.message ?: "Unknown error")
            }

            productsResult.onSuccess { list ->
                if (list.isNotEmpty()) {
                    cachedProducts = list
                    _productsState.value = UiState.Success(list)
                } else {
                    _productsState.value = UiState.Error("No products found")
                }
            }.onFailure { e ->
                _productsState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }
    }
}
