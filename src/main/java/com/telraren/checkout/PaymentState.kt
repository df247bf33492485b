/*
 * Models payment flow states as nested subclasses. Each instance has a mutable active flag, and
 * the singleton Initial's flag is shared by every user.
 */
package com.telraren.checkout

import com.telraren.models.PaymentStartResponse

abstract class PaymentState {
 data class PaymentComplete (val orderNumber: String?): PaymentState()
 data class AddCard(val info: PaymentStartResponse): PaymentState()
 class Loading: PaymentState()
 class Error: PaymentState()
 class Idle: PaymentState()
 object Initial: PaymentState()


 var active = false
}
