/*
 * Names the two payment choices offered: COD and ONLINE.
 */
package com.draritro.ghosi.ui.payment

enum class PaymentMethod { COD, ONLINE }
