/*
 * Two fulfilment choices at checkout: home delivery or store pickup.
 */
package com.draritro.ghosi.ui.checkout

enum class DeliveryMethod { HOME_DELIVERY, STORE_PICKUP }
