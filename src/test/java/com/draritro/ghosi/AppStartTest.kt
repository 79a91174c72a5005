/*
 * Checks the first launch path and the seeded catalogue. One test expects a fresh install to go
 * from the splash to the language choice with both English and Hindi options; the other seeds
 * twice, then checks one product's fields, a category filter and the category count.
 */
package com.draritro.ghosi

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun freshInstallGoesFromSplashToLanguageChoice() {
        freshInstall()
        launchApp()
        rule.waitForText("English")
        rule.onNodeWithText("हिंदी").assertExists()
    }

    @Test
    fun seedingFillsProductFieldsAndCategoryFilter() = runBlocking {
        freshInstall()
        FirebaseHelper.seedDatabaseIfEmpty()
        // The second call must add nothing, so the count below is still seven.
        FirebaseHelper.seedDatabaseIfEmpty()
        val products = FirebaseHelper.getProducts()
        assertEquals(7, products.size)
        val urea = products.single { it.id == "prod_urea" }
        assertEquals("IFFCO Urea", urea.title)
        assertEquals("prod_urea", urea.imageName)
        assertEquals("Urea", urea.filterTag)
        assertEquals("50 KG Bag", urea.packSize)
        assertEquals("Granular", urea.form)
        assertEquals("150 reviews", urea.reviewCount)
        assertEquals(true, urea.isPopular)
        assertEquals(266.50, urea.price, 0.0)
        assertEquals(true, urea.descriptionEng.startsWith("IFFCO Urea is a premium"))
        assertEquals(true, urea.usageHindi.isNotBlank())
        assertEquals(false, products.single { it.id == "prod_organic" }.isPopular)
        // Filtering by "Fertiliser" must return exactly these five ids and no others.
        assertEquals(
            setOf("prod_urea", "prod_dap", "prod_organic", "prod_micronutrient", "prod_npk"),
            FirebaseHelper.getProducts("Fertiliser").map { it.id }.toSet()
        )
        assertEquals(5, FirebaseHelper.getCategories().size)
    }
}
