package com.telraren.events.details

import com.telraren.events.model.Event

/**
 * Maps the event to whether it has health terms to accept.
 */
class HealthTermsMapper : (Event) -> Boolean? {
    override fun invoke(event: Event): Boolean? = event.hasHealthTerms
}
