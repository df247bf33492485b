package navigation

import androidx.navigation.NavDirections
import app.events.ui.EventDetailsToContactsListAction
import app.events.ui.EventDetailsToEventReviewsAction
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.model.EventReview

/** Directions out of eventDetailsFragment used by its widget actions. */
object EventDetailsDirections {
    fun toContactsList(contactsListConfig: ContactsListConfig, balance: Int = 0): NavDirections =
        EventDetailsToContactsListAction(contactsListConfig, balance)

    fun toEventReview(eventId: Long, eventReview: EventReview?): NavDirections =
        EventDetailsToEventReviewsAction(eventId, eventReview, null)
}
