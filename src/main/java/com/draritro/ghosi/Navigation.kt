/*
 * Drives the app's whole screen flow from one Navigation 3 back stack that starts at the splash
 * key and is drawn by NavDisplay. Each key type maps to one screen composable, and that screen's
 * callbacks either push a new key, pop the top one, or clear the stack and push a fresh root.
 * Clearing before pushing is used where going back should not reopen the previous flow, such as
 * after login, onboarding, a language change, logout or a finished order. Keys that carry data
 * (product list, detail, OTP, tracking) hand their fields straight to the screen.
 */
package com.draritro.ghosi

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay

import com.draritro.ghosi.ui.cart.ShoppingCartScreen
import com.draritro.ghosi.ui.categories.CategoriesScreen
import com.draritro.ghosi.ui.checkout.CheckoutScreen
import com.draritro.ghosi.ui.confirmation.OrderConfirmationScreen
import com.draritro.ghosi.ui.detail.ProductDetailScreen
import com.draritro.ghosi.ui.help.HelpScreen
import com.draritro.ghosi.ui.home.HomeScreen
import com.draritro.ghosi.ui.language.LanguageSelectionScreen
import com.draritro.ghosi.ui.list.ProductListScreen
import com.draritro.ghosi.ui.login.LoginScreen
import com.draritro.ghosi.ui.orders.MyOrdersScreen
import com.draritro.ghosi.ui.otp.OtpScreen
import com.draritro.ghosi.ui.payment.PaymentScreen
import com.draritro.ghosi.ui.profile.ProfileScreen
import com.draritro.ghosi.ui.register.RegisterOnboardingScreen
import com.draritro.ghosi.ui.search.SearchScreen
import com.draritro.ghosi.ui.splash.SplashScreen
import com.draritro.ghosi.ui.tracking.OrderTrackingScreen

@Composable
fun MainNavigation() {
    // The stack is remembered across recompositions and begins holding only Splash, so every other
    // screen is reached through the callbacks below.
    val backStack = rememberNavBackStack(Splash)

    val entryProvider = entryProvider {
        entry<Splash> {
            // The splash picks the first real root: a logged-in user goes to Main; otherwise Login
            // if a language was already chosen, else LanguageSelection. The stack is cleared first
            // so back from that root leaves the app rather than returning to the splash.
            SplashScreen(
                onNavigateToNext = {
                    backStack.clear()
                    if (UserManager.isLoggedIn()) {
                        backStack.add(Main)
                    } else {
                        if (LanguageManager.isLanguageSelected()) {
                            backStack.add(Login)
                        } else {
                            backStack.add(LanguageSelection)
                        }
                    }
                }
            )
        }

        entry<LanguageSelection> {
            // The context is read here in composition because a composition local cannot be read
            // inside the click lambda that needs it.
            val context = LocalContext.current
            // After the language is set, the stack becomes a single root: Main when logged in (for
            // example when this screen was opened from Profile), otherwise Login.
            LanguageSelectionScreen(
                onLanguageSelected = { langCode ->
                    LanguageManager.setLanguage(context, langCode)
                    backStack.clear()
                    backStack.add(if (UserManager.isLoggedIn()) Main else Login)
                }
            )
        }

        entry<Login> {
            LoginScreen(
                onNavigateToOtp = { phone, verId ->
                    backStack.add(Otp(phone, verId))
                }
            )
        }

        // The phone number is stored before branching so both paths have it. Already-onboarded
        // users get a fresh Main root, while new users get RegisterOnboarding pushed on top,
        // leaving Login and Otp below it until onboarding completes.
        entry<Otp> { key ->
            OtpScreen(
                phoneNumber = key.phoneNumber,
                verificationId = key.verificationId,
                onVerifySuccess = { alreadyOnboarded ->
                    UserManager.setPhone(key.phoneNumber)
                    if (alreadyOnboarded) {
                        backStack.clear()
                        backStack.add(Main)
                    } else {
                        backStack.add(RegisterOnboarding)
                    }
                }
            )
        }

        entry<RegisterOnboarding> {
            // Both values passed to onComplete are ignored; completing onboarding only swaps the
            // stack for a single Main root.
            RegisterOnboardingScreen(
                onComplete = { _, _ ->
                    backStack.clear()
                    backStack.add(Main)
                }
            )
        }

        entry<Main> {
            // Main is the root after login, and every action here pushes, so back from any of
            // these screens lands on Home again.
            HomeScreen(
                onCategoryClick = { category -> backStack.add(ProductList(category)) },
                onProductClick = { productId -> backStack.add(ProductDetail(productId)) },
                onCartClick = { backStack.add(Cart) },
                onProfileClick = { backStack.add(Profile) },
                onSearchClick = { backStack.add(Search) },
                onOrdersClick = { backStack.add(MyOrders) },
                onCategoriesClick = { backStack.add(Categories) }
            )
        }

        entry<Categories> {
            CategoriesScreen(
                onCategoryClick = { category -> backStack.add(ProductList(category)) },
                onHomeClick = { backStack.removeLastOrNull() },
                onCartClick = { backStack.add(Cart) },
                onOrdersClick = { backStack.add(MyOrders) },
                onProfileClick = { backStack.add(Profile) }
            )
        }

        entry<ProductList> { key ->
            ProductListScreen(
                categoryName = key.categoryName,
                onBack = { backStack.removeLastOrNull() },
                onProductClick = { productId -> backStack.add(ProductDetail(productId)) }
            )
        }
        
        entry<ProductDetail> { key ->
            ProductDetailScreen(
                productId = key.productId,
                onBack = { backStack.removeLastOrNull() }
            )
        }
        
        entry<Cart> {
            ShoppingCartScreen(
                onBack = { backStack.removeLastOrNull() },
                onCheckout = { backStack.add(Checkout) }
            )
        }
        
        entry<Checkout> {
            CheckoutScreen(
                onBack = { backStack.removeLastOrNull() },
                onPlaceOrder = { backStack.add(Payment) }
            )
        }

        entry<Payment> {
            PaymentScreen(
                onBack = { backStack.removeLastOrNull() },
                onProceedToConfirmation = { backStack.add(OrderConfirmation) }
            )
        }

        // Back to home drops the whole Cart, Checkout and Payment chain, whereas View orders
        // pushes on top, so back from MyOrders returns to this confirmation.
        entry<OrderConfirmation> {
            OrderConfirmationScreen(
                onBackToHome = {
                    backStack.clear()
                    backStack.add(Main)
                },
                onViewOrders = { backStack.add(MyOrders) }
            )
        }

        entry<MyOrders> {
            MyOrdersScreen(
                onBack = { backStack.removeLastOrNull() },
                onTrackOrder = { orderId -> backStack.add(OrderTracking(orderId)) }
            )
        }

        entry<OrderTracking> { key ->
            OrderTrackingScreen(
                orderId = key.orderId,
                onBack = { backStack.removeLastOrNull() }
            )
        }

        entry<Search> {
            SearchScreen(
                onBack = { backStack.removeLastOrNull() },
                onProductClick = { productId -> backStack.add(ProductDetail(productId)) }
            )
        }

        entry<Profile> {
            ProfileScreen(
                onBack = { backStack.removeLastOrNull() },
                onOrdersClick = { backStack.add(MyOrders) },
                onAddressesClick = { backStack.add(Checkout) },
                onLanguageClick = { 
                    backStack.clear()
                    backStack.add(LanguageSelection)
                },
                onHelpClick = { backStack.add(Help) },
                onLogoutClick = { 
                    backStack.clear()
                    backStack.add(Login)
                }
            )
        }

        entry<Help> {
            HelpScreen(
                onBack = { backStack.removeLastOrNull() }
            )
        }
    }

    // System back pops the top key; removeLastOrNull returns null on an empty stack instead of
    // throwing, so a pop with nothing left does not crash.
    NavDisplay(
        backStack = backStack,
        onBack = { backStack.removeLastOrNull() },
        entryProvider = entryProvider
    )
}
