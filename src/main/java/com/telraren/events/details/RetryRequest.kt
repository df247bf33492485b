/*
 * Callback that asks the details fragment to request event details again.
 */
package com.telraren.events.details

internal class RetryRequest(
    val fragment: EventDetailsFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.requestEventDetails()
    }
}
