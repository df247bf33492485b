package states

import app.exchange.Payment

/**
 * States of the card picker, posted by CardPickerViewModel and read by CardPickerFragment.
 */
sealed class CardPickerState {
    object Idle : CardPickerState()
    object Loading : CardPickerState()
    object Refreshing : CardPickerState()

    /** No billing address exists yet, so one must be added before a card. */
    object BillingRequired : CardPickerState()

    data class PaymentMethods(val paymentMethods: Payment) : CardPickerState()

    /** The card processor's add-card form, and the order it confirms. */
    data class OpenUrl(val url: String, val orderNumber: String) : CardPickerState()

    data class Error(val message: String, val cause: Exception?) : CardPickerState()

    data class CardPicked(val selectedCardUuid: String) : CardPickerState()
}
