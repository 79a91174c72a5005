/*
 * Wraps the app's Firestore reads and writes and maps stored string names to drawable resource
 * ids. Every Firestore call is a suspend function that awaits its task. All reads catch exceptions
 * and return false, an empty list or null, while the writes saveOTP, saveUserProfile and
 * placeOrder let exceptions reach the caller. Sign-in expects saveOTP before verifyOTP, which
 * deletes the code once it matches. Then checkUserOnboarded decides between loadUserData, which
 * fills UserManager, and saveUserProfile. Product reads fill in a missing id from the Firestore
 * document id.
 */
package com.draritro.ghosi

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.tasks.await

/**
 * A single shared instance, so every caller uses the same lazily created Firestore handle and the
 * same constants.
 */
object FirebaseHelper {

    private const val TAG = "FirebaseHelper"

    // A saved OTP is accepted for five minutes after it is saved, and only once.
    private const val OTP_VALIDITY_MS = 5 * 60_000L

    // Firestore instance, created on first use.
    private val db by lazy { Firebase.firestore }

    /**
     * Lowercases the title first, so "Fertiliser", "FERTILISER" and "fertiliser" all land in the
     * same branch. Example with the seeded categories: "Irrigation" becomes "irrigation" and gives
     * prod_organic, and "Tools" gives prod_micronutrient. Any title not listed, including an empty
     * one, gets prod_micronutrient, the same result as the micronutrient branch.
     */
    fun getCategoryImageDrawable(categoryTitle: String): Int {
        return when (categoryTitle.lowercase()) {
            "bio-pesticides", "bio pesticides", "insecticide", "insecticides", "pesticide", "pesticides" -> R.drawable.prod_neem_oil_large
            "fertilizer", "fertilizers", "fertiliser", "fertilisers", "npk", "npk fertilizers" -> R.drawable.prod_urea
            "bio fungicide", "bio-fungicide", "fungicide", "fungicides",
            "organic fungicide", "organic fungicides", "herbicide", "herbicides",
            "bio nematicide", "bio-nematicide" -> R.drawable.prod_spray_bottle
            "bio fertilizers", "bio-fertilizers", "organic fertilizer", "organic fertilizers",
            "seed", "seeds", "irrigation" -> R.drawable.prod_organic
            "micronutrient", "micronutrients", "pgr", "pgrs", "tool", "tools" -> R.drawable.prod_micronutrient
            else -> R.drawable.prod_micronutrient
        }
    }

    /**
     * The match is exact and case-sensitive, so "Prod_Urea" falls through to ic_logo. The seeded
     * products store an imageName equal to their id, such as "prod_wheat", and each of those has a
     * branch here.
     */
    fun getImageDrawableByName(name: String): Int {
        return when (name) {
            "prod_urea" -> R.drawable.prod_urea
            "prod_npk" -> R.drawable.prod_npk
            "prod_dap" -> R.drawable.prod_dap
            "prod_wheat" -> R.drawable.prod_wheat
            "prod_micronutrient" -> R.drawable.prod_micronutrient
            "prod_organic" -> R.drawable.prod_organic
            "prod_nano_urea_large" -> R.drawable.prod_nano_urea_large
            "prod_neem_oil_large" -> R.drawable.prod_neem_oil_large
            "prod_tomato_seeds" -> R.drawable.prod_tomato_seeds
            "prod_ph_meter" -> R.drawable.prod_ph_meter
            "prod_spray_bottle" -> R.drawable.prod_spray_bottle
            "prod_vermicompost" -> R.drawable.prod_vermicompost
            "prod_nozzle" -> R.drawable.prod_nozzle
            "banner_rabi" -> R.drawable.banner_rabi
            "banner_irrigation" -> R.drawable.banner_irrigation
            else -> R.drawable.ic_logo
        }
    }

    /**
     * Resolves the icon names stored on category documents, such as "ic_science" for the seeded
     * fertiliser category. The match is case-sensitive, and anything unknown, including an empty
     * string, gives ic_grid_view.
     */
    fun getCategoryIconByName(name: String): Int {
        return when (name) {
            "ic_water_drop" -> R.drawable.ic_water_drop
            "ic_pest_control" -> R.drawable.ic_pest_control
            "ic_potted_plant" -> R.drawable.ic_potted_plant
            "ic_science" -> R.drawable.ic_science
            "ic_handyman" -> R.drawable.ic_handyman
            else -> R.drawable.ic_grid_view
        }
    }

    // Run a one-time seeding function to create initial data if the database is empty
    suspend fun seedDatabaseIfEmpty() {
        // Categories and products are checked separately, so one collection can be seeded while
        // the other already has data. Any failure is logged and swallowed, so a caller never sees
        // an exception from seeding.
        try {
            // limit(1) fetches at most one document, which is enough to tell whether the
            // collection is empty without reading all of it.
            val catSnap = db.collection("categories").limit(1).get().await()
            if (catSnap.isEmpty) {
                Log.d(TAG, "Seeding default categories...")
                val defaultCats = listOf(
                    FirestoreCategory("Seeds", "बीज", "ic_potted_plant"),
                    FirestoreCategory("Fertiliser", "खाद", "ic_science"),
                    FirestoreCategory("Pesticide", "दवाई", "ic_pest_control"),
                    FirestoreCategory("Tools", "औजार", "ic_handyman"),
                    FirestoreCategory("Irrigation", "सिंचाई", "ic_water_drop")
                )
                for (cat in defaultCats) {
                    db.collection("categories").add(cat).await()
                }
            }

            // The products are seeded even when the categories already existed, because this check
            // does not depend on the first one.
            val prodSnap = db.collection("products").limit(1).get().await()
            if (prodSnap.isEmpty) {
                Log.d(TAG, "Seeding default products...")
                val defaultProds = listOf(
                    FirestoreProduct(
                        id = "prod_urea",
                        title = "IFFCO Urea",
                        hindiTitle = "इफको यूरिया",
                        descriptionEng = "IFFCO Urea is a premium quality nitrogenous fertilizer that provides nitrogen essential for crop growth.",
                        descriptionHindi = "इफको यूरिया एक प्रीमियम गुणवत्ता वाला नाइट्रोजनयुक्त उर्वरक है जो फसल के विकास के लिए आवश्यक नाइट्रोजन प्रदान करता है।",
                        price = 266.50,
                        category = "Fertiliser",
                        brand = "IFFCO",
                        imageName = "prod_urea",
                        isPopular = true,
                        filterTag = "Urea",
                        packSize = "50 KG Bag",
                        form = "Granular",
                        rating = "4.8 ★",
                        reviewCount = "150 reviews",
                        usageEng = "Apply 45-50 kg per acre during sowing or top dressing as recommended.",
                        usageHindi = "सिफारिश के अनुसार बुवाई या टॉप ड्रेसिंग के दौरान प्रति एकड़ 45-50 किलोग्राम का प्रयोग करें।"
                    ),
                    FirestoreProduct(
                        id = "prod_dap",
                        title = "High-Grade DAP Fertilizer",
                        hindiTitle = "उत्तम डीएपी फॉस्फेट - 50kg",
                        descriptionEng = "Provides essential phosphorus and nitrogen for root development.",
                        descriptionHindi = "जड़ विकास के लिए आवश्यक फास्फोरस और नाइट्रोजन प्रदान करता है।",
                        price = 1350.0,
                        category = "Fertiliser",
                        brand = "Paras",
                        imageName = "prod_dap",
                        isPopular = true,
                        filterTag = "DAP",
                        packSize = "50 KG Bag",
                        form = "Granular",
                        rating = "4.7 ★",
                        reviewCount = "215 reviews",
                        usageEng = "Broadcast 50kg per acre during land preparation.",
                        usageHindi = "भूमि की तैयारी के दौरान प्रति एकड़ 50 किलोग्राम का छिड़काव करें।"
                    ),
                    FirestoreProduct(
                        id = "prod_organic",
                        title = "Premium Organic Compost",
                        hindiTitle = "जैविक कम्पोस्ट खाद - 25kg",
                        descriptionEng = "100% natural, fully decomposed organic compost.",
                        descriptionHindi = "100% प्राकृतिक, पूरी तरह से विघटित जैविक खाद।",
                        price = 450.0,
                        category = "Fertiliser",
                        brand = "Kheti-Vikas",
                        imageName = "prod_organic",
                        isPopular = false,
                        filterTag = "Organic",
                        packSize = "25 KG Bag",
                        form = "Powder",
                        rating = "4.9 ★",
                        reviewCount = "128 reviews",
                        usageEng = "Mix 2-3 tons per acre into the soil before sowing.",
                        usageHindi = "बुवाई से पहले मिट्टी में 2-3 टन प्रति एकड़ मिलाएं।"
                    ),
                    FirestoreProduct(
                        id = "prod_micronutrient",
                        title = "Micronutrient Mix Premium",
                        hindiTitle = "सूक्ष्म पोषक तत्व मिक्स - 5kg",
                        descriptionEng = "Contains essential trace elements including Zinc, Iron, Manganese.",
                        descriptionHindi = "जिंक, आयरन, मैंगनीज सहित आवश्यक ट्रेस तत्व शामिल हैं।",
                        price = 890.0,
                        category = "Fertiliser",
                        brand = "Agro-Care",
                        imageName = "prod_micronutrient",
                        isPopular = true,
                        filterTag = "Popular",
                        packSize = "5 KG Pack",
                        form = "Powder",
                        rating = "4.6 ★",
                        reviewCount = "95 reviews",
                        usageEng = "Apply 5-10kg per acre alongside NPK.",
                        usageHindi = "एनपीके के साथ प्रति एकड़ 5-10 किलोग्राम का प्रयोग करें।"
                    ),
                    FirestoreProduct(
                        id = "prod_wheat",
                        title = "Hybrid Wheat Seeds S-12",
                        hindiTitle = "हाइब्रिड गेहूं बीज एस-12 - 5kg",
                        descriptionEng = "High-yielding hybrid wheat seeds optimized for Rabi season.",
                        descriptionHindi = "रबी सीजन के लिए अनुकूलित उच्च उपज वाले गेहूं के बीज।",
                        price = 850.0,
                        category = "Seeds",
                        brand = "Kishan-Seeds",
                        imageName = "prod_wheat",
                        isPopular = true,
                        filterTag = "Popular",
                        packSize = "5 KG Pack",
                        form = "Seeds",
                        rating = "4.8 ★",
                        reviewCount = "180 reviews",
                        usageEng = "Sow at 40kg per acre.",
                        usageHindi = "प्रति एकड़ 40 किलोग्राम की दर से बुवाई करें।"
                    ),
                    FirestoreProduct(
                        id = "prod_npk",
                        title = "Water Soluble NPK 19-19-19",
                        hindiTitle = "एनपीके 19-19-19 घुलनशील - 1kg",
                        descriptionEng = "Perfectly balanced NPK ratio for foliar spray.",
                        descriptionHindi = "पर्ण स्प्रे के लिए पूरी तरह से संतुलित एनपीके अनुपात।",
                        price = 120.0,
                        category = "Fertiliser",
                        brand = "IFFCO",
                        imageName = "prod_npk",
                        isPopular = true,
                        filterTag = "Popular",
                        packSize = "1 KG Pouch",
                        form = "Soluble Powder",
                        rating = "4.7 ★",
                        reviewCount = "110 reviews",
                        usageEng = "Spray 5-10g per liter of water.",
                        usageHindi = "प्रति लीटर पानी में 5-10 ग्राम स्प्रे करें।"
                    ),
                    FirestoreProduct(
                        id = "prod_nozzle",
                        title = "Spray Nozzle Pro",
                        hindiTitle = "स्प्रे नोजल प्रो - 5 Nos",
                        descriptionEng = "Heavy-duty adjustable spray nozzles made from pure brass.",
                        descriptionHindi = "शुद्ध पीतल से बने भारी शुल्क वाले समायोज्य स्प्रे नोजल।",
                        price = 450.0,
                        category = "Tools",
                        brand = "Agri-Tools",
                        imageName = "prod_nozzle",
                        isPopular = true,
                        filterTag = "Popular",
                        packSize = "Set of 5",
                        form = "Brass Fittings",
                        rating = "4.5 ★",
                        reviewCount = "64 reviews",
                        usageEng = "Thread onto standard sprayer booms.",
                        usageHindi = "मानक स्प्रेयर बूम पर फिट करें।"
                    )
                )
                // If a write fails partway, the products already written stay, and the catch at
                // the end ends the run. A later run then finds the collection non-empty and adds
                // none of the rest.
                for (prod in defaultProds) {
                    // The product id becomes the document id, so getProductById("prod_urea") finds
                    // the seeded document directly, and set() replaces any document with that id.
                    db.collection("products").document(prod.id).set(prod).await()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error seeding database: ", e)
        }
    }

    // --- OTP & AUTHENTICATION ---
    suspend fun saveOTP(phoneNumber: String, code: String) {
        // The timestamp comes from the device clock at save time, and verifyOTP compares it
        // against the device clock again.
        val data = mapOf(
            "code" to code,
            "timestamp" to System.currentTimeMillis()
        )
        // The document is keyed by phone number, so a second save replaces the earlier code and
        // restarts the five-minute window.
        db.collection("otps").document(phoneNumber).set(data).await()
    }

    suspend fun verifyOTP(phoneNumber: String, inputCode: String): Boolean {
        return try {
            val doc = db.collection("otps").document(phoneNumber).get().await()
            if (doc.exists()) {
                val dbCode = doc.getString("code")
                // The window includes its end. A code saved at t is fresh at t+300,000 ms and
                // stale at t+300,001. A missing timestamp counts as 0, which makes the elapsed
                // time the whole clock value, so that code is never fresh.
                val fresh = System.currentTimeMillis() - (doc.getLong("timestamp") ?: 0L) <= OTP_VALIDITY_MS
                // A stored code that is missing or not a string reads as null and never equals
                // inputCode. A wrong or stale code leaves the document in place, so a correct code
                // can still be entered while the window lasts.
                if (dbCode == inputCode && fresh) {
                    // Deleting on success makes the code usable once. If the delete throws, the
                    // catch returns false even though the code matched.
                    db.collection("otps").document(phoneNumber).delete().await()
                    true
                } else {
                    false
                }
            } else {
                // No stored code: nothing to match against
                false
            }
        } catch (e: Exception) {
            // This also covers a failed delete after a successful match.
            false // The code cannot be confirmed when the lookup fails
        }
    }

    // --- USERS ---
    suspend fun checkUserOnboarded(phoneNumber: String): Boolean {
        return try {
            val doc = db.collection("users").document(phoneNumber).get().await()
            // A document without the onboarded field gives null, which is not true, so that user
            // counts as not onboarded. A lookup error also gives false, the same as a missing
            // user.
            doc.exists() && doc.getBoolean("onboarded") == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true whenever the user document exists, whether or not onboarded is set. Missing
     * name or address fields reach UserManager as empty strings, and the phone number is stored
     * after the profile.
     */
    suspend fun loadUserData(phoneNumber: String): Boolean {
        return try {
            val doc = db.collection("users").document(phoneNumber).get().await()
            if (doc.exists()) {
                val name = doc.getString("name") ?: ""
                val village = doc.getString("village") ?: ""
                val district = doc.getString("district") ?: ""
                val state = doc.getString("state") ?: ""
                UserManager.saveOnboarding(name, village, district, state)
                UserManager.setPhone(phoneNumber)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * set() replaces the whole user document and always writes onboarded = true, so
     * checkUserOnboarded returns true for this number afterwards. Failures propagate to the
     * caller.
     */
    suspend fun saveUserProfile(phoneNumber: String, name: String, village: String, district: String, state: String) {
        val userMap = mapOf(
            "name" to name,
            "phoneNumber" to phoneNumber,
            "village" to village,
            "district" to district,
            "state" to state,
            "onboarded" to true
        )
        db.collection("users").document(phoneNumber).set(userMap).await()
    }

    // --- CATEGORIES ---
    suspend fun getCategories(): List<FirestoreCategory> {
        return try {
            val snap = db.collection("categories").get().await()
            // toObjects maps every document to FirestoreCategory. On error the empty list cannot
            // be told apart from a collection with no categories.
            snap.toObjects(FirestoreCategory::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    // --- PRODUCTS ---
    suspend fun getProducts(category: String? = null): List<FirestoreProduct> {
        return try {
            // Either null or the value loc gives for "Sabhi / All" means no filter. Any other
            // value must equal the stored category exactly, with the same case, so "fertiliser"
            // does not match the seeded "Fertiliser".
            val query = if (category == null || category == loc("Sabhi / All")) {
                db.collection("products")
            } else {
                db.collection("products").whereEqualTo("category", category)
            }
            val snap = query.get().await()
            // mapNotNull drops any document whose toObject result is null instead of failing the
            // whole list.
            snap.documents.mapNotNull { 
                val p = it.toObject(FirestoreProduct::class.java)
                // A product whose stored id field is empty takes the Firestore document id. For
                // seeded products the two are already the same.
                p?.copy(id = if (p.id.isEmpty()) it.id else p.id)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading products: ", e)
            emptyList()
        }
    }

    /**
     * A missing document gives null from toObject, so the caller gets null both for an unknown id
     * and for a failed read.
     */
    suspend fun getProductById(id: String): FirestoreProduct? {
        return try {
            val docSnap = db.collection("products").document(id).get().await()
            val p = docSnap.toObject(FirestoreProduct::class.java)
            p?.copy(id = if (p.id.isEmpty()) docSnap.id else p.id)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Firestore queries cannot match substrings, so the whole products collection is downloaded
     * and filtered on the device. The cost grows with the size of the catalogue.
     */
    suspend fun searchProducts(query: String): List<FirestoreProduct> {
        return try {
            val snap = db.collection("products").get().await()
            val all = snap.documents.mapNotNull { 
                val p = it.toObject(FirestoreProduct::class.java)
                p?.copy(id = if (p.id.isEmpty()) it.id else p.id)
            }
            // A blank query, including one made only of spaces, returns every product unfiltered.
            if (query.isBlank()) return all
            // Both sides are lowercased, so the query "SEED" becomes "seed" and matches the wheat
            // product through its category "Seeds". Title, Hindi title, brand and category are
            // checked, and the description is not.
            val lower = query.lowercase()
            all.filter {
                it.title.lowercase().contains(lower) ||
                it.hindiTitle.lowercase().contains(lower) ||
                it.brand.lowercase().contains(lower) ||
                it.category.lowercase().contains(lower)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // --- ORDERS ---
    suspend fun placeOrder(order: FirestoreOrder) {
        // orderId is the document id, so placing an order with an existing id overwrites it.
        // Errors are not caught here.
        db.collection("orders").document(order.orderId).set(order).await()
    }

    suspend fun getUserOrders(phoneNumber: String): List<FirestoreOrder> {
        return try {
            val snap = db.collection("orders")
                .whereEqualTo("userPhone", phoneNumber)
                .get()
                .await()
            // The query only filters by phone number, and the newest-first order by timestamp is
            // applied on the device after download.
            snap.toObjects(FirestoreOrder::class.java).sortedByDescending { it.timestamp }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading orders: ", e)
            emptyList()
        }
    }

    suspend fun getOrderById(orderId: String): FirestoreOrder? {
        return try {
            val docSnap = db.collection("orders").document(orderId).get().await()
            // Unlike products, no id fallback is applied, so the returned order keeps whatever
            // orderId its document stored.
            docSnap.toObject(FirestoreOrder::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
