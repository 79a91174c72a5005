/*
 * Holds the user's profile and delivery address in memory and mirrors them to a private
 * SharedPreferences file. init must run first, because it opens the file and loads the saved
 * values. Before init, every save still updates the in-memory fields, but nothing reaches storage,
 * so those values are lost on restart. The getters build display strings from the fields, and
 * login state depends only on the phone number.
 */
package com.draritro.ghosi

import android.content.Context
import android.content.SharedPreferences

object UserManager {
    private const val PREFS_NAME = "user_prefs"
    /**
     * This stays null until init runs. Every write goes through a safe call, so writes made before
     * init are silently not persisted.
     */
    private var prefs: SharedPreferences? = null

    // User data
    var name: String = ""
        private set
    var phoneNumber: String = ""
        private set
    var altPhone: String = ""
        private set
    var plotNumber: String = ""
        private set
    var landmark: String = ""
        private set
    var village: String = ""
        private set
    var city: String = ""
        private set
    var district: String = ""
        private set
    var state: String = ""
        private set
    var pinCode: String = ""
        private set
    
    // Remember last selected delivery method
    var lastSelectedDeliveryMethod: String = "HOME_DELIVERY"

    fun init(context: Context) {
        // Calling init again reloads the stored values and overwrites any unsaved in-memory
        // changes.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs?.let {
            // The elvis operator turns a null returned from storage into an empty string, so every
            // field stays non-null.
            name = it.getString("name", "") ?: ""
            phoneNumber = it.getString("phone", "") ?: ""
            altPhone = it.getString("alt_phone", "") ?: ""
            plotNumber = it.getString("plot_number", "") ?: ""
            landmark = it.getString("landmark", "") ?: ""
            village = it.getString("village", "") ?: ""
            city = it.getString("city", "") ?: ""
            district = it.getString("district", "") ?: ""
            state = it.getString("state", "") ?: ""
            pinCode = it.getString("pin_code", "") ?: ""
            lastSelectedDeliveryMethod = it.getString("delivery", "HOME_DELIVERY") ?: "HOME_DELIVERY"
        }
    }
    
    // Get formatted full address
    fun getFullAddress(): String {
        // Only village, district and state are used, and blank parts are dropped. For example,
        // "Rampur", a blank district and "UP" give "Rampur, UP".
        val parts = listOf(village, district, state).filter { it.isNotBlank() }
        return if (parts.isEmpty()) "" else parts.joinToString(", ")
    }
    
    // Get complete formatted address with all fields
    fun getFullFormattedAddress(): String {
        val parts = mutableListOf<String>()
        if (plotNumber.isNotBlank()) parts.add(plotNumber)
        if (landmark.isNotBlank()) parts.add("Near $landmark")
        if (village.isNotBlank()) parts.add(village)
        if (city.isNotBlank()) parts.add(city)
        if (district.isNotBlank()) parts.add(district)
        if (state.isNotBlank()) parts.add(state)
        // The pin code is joined as its own item, so plot "12", village "Rampur" and pin "411001"
        // give "12, Rampur, - 411001".
        if (pinCode.isNotBlank()) parts.add("- $pinCode")
        return parts.joinToString(", ")
    }
    
    // Get display-friendly name (original capitalization)
    fun getDisplayName(): String {
        return if (name.isNotBlank()) name else "Kisan Bhai"
    }
    
    // Get display-friendly phone
    fun getDisplayPhone(): String {
        return if (phoneNumber.isNotBlank()) phoneNumber else ""
    }
    
    // Check if user is logged in
    fun isLoggedIn(): Boolean {
        // saveOnboarding never sets the phone number, so a user stays logged out after onboarding
        // until setPhone or saveFullAddress stores one.
        return phoneNumber.isNotBlank()
    }

    fun saveOnboarding(name: String, village: String, district: String, state: String) {
        this.name = name.trim()
        this.village = village.trim()
        this.district = district.trim()
        this.state = state.trim()
        // commit writes synchronously on the calling thread. Only these four keys change, and any
        // saved phone or other address fields are kept.
        prefs?.edit()?.apply {
            putString("name", this@UserManager.name)
            putString("village", this@UserManager.village)
            putString("district", this@UserManager.district)
            putString("state", this@UserManager.state)
            commit()
        }
    }
    
    fun saveFullAddress(
        name: String,
        phone: String,
        altPhone: String,
        plotNumber: String,
        landmark: String,
        village: String,
        city: String,
        district: String,
        state: String,
        pinCode: String
    ) {
        this.name = name.trim()
        this.phoneNumber = phone.trim()
        this.altPhone = altPhone.trim()
        this.plotNumber = plotNumber.trim()
        this.landmark = landmark.trim()
        this.village = village.trim()
        this.city = city.trim()
        this.district = district.trim()
        this.state = state.trim()
        this.pinCode = pinCode.trim()
        
        // All ten keys are overwritten, and blank inputs replace values that were saved earlier.
        prefs?.edit()?.apply {
            putString("name", this@UserManager.name)
            putString("phone", this@UserManager.phoneNumber)
            putString("alt_phone", this@UserManager.altPhone)
            putString("plot_number", this@UserManager.plotNumber)
            putString("landmark", this@UserManager.landmark)
            putString("village", this@UserManager.village)
            putString("city", this@UserManager.city)
            putString("district", this@UserManager.district)
            putString("state", this@UserManager.state)
            putString("pin_code", this@UserManager.pinCode)
            commit()
        }
    }

    fun setPhone(phone: String) {
        // Unlike the save methods, this does not trim the phone number, so surrounding spaces are
        // stored as given.
        phoneNumber = phone
        prefs?.edit()?.apply {
            putString("phone", phone)
            commit()
        }
    }
    
    fun setDeliveryMethod(method: String) {
        lastSelectedDeliveryMethod = method
        prefs?.edit()?.apply {
            putString("delivery", method)
            commit()
        }
    }

    fun clear() {
        name = ""
        phoneNumber = ""
        altPhone = ""
        plotNumber = ""
        landmark = ""
        village = ""
        city = ""
        district = ""
        state = ""
        pinCode = ""
        // This also removes the saved delivery method from storage. However,
        // lastSelectedDeliveryMethod keeps its current in-memory value until the next init resets
        // it to HOME_DELIVERY.
        prefs?.edit()?.apply {
            clear()
            commit()
        }
    }
}
