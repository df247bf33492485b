package app.model.history

import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import lc.b_2

/**
 * Only action and timestamp are non-null; every other field may be absent and needs a null check.
 */
data class UserHistory(
    @b_2(value = "action") val action: String,
    @b_2(value = "timestamp") val timestamp: Long,
    @b_2("event") val event: Event?,
    @b_2("eventPackage") val eventPackage: EventTicket?,
    @b_2("rateNumber") val rateNumber: String?,
    @b_2("notificationMessage") val notificationMessage: String?,
    @b_2("targetUsers") val targetUsers: List<User>?,
    @b_2("user") val user: User?
)
