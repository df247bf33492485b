/*
 * Navigation action from the bag screen to the remove-ticket dialog, carrying a single EventTicket
 * under the key "ticket". Each read of arguments builds a new Bundle. Equality, hashing and
 * toString all come from the ticket itself, so two actions holding equal tickets are equal.
 */
package app.ticket

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventTicket
import java.io.Serializable

/**
 * Navigation action: navigate from [MyBagFragment] to [RemoveTicketDialogFragment].
 */
class ActionBagFragmentToRemoveTicketDialogFragment(
    val ticket: EventTicket
) : NavDirections {

    override val actionId: Int = R.id.action_bagFragment_to_removeTicketDialogFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // Parcelable is tried before Serializable, checked on the declared EventTicket class.
            // If the class implements neither, every read of arguments throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(EventTicket::class.java)) {
                putParcelable("ticket", ticket as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EventTicket::class.java)) {
                putSerializable("ticket", ticket as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${EventTicket::class.java.name} must implement Parcelable or " +
                        "Serializable or must be an Enum."
                )
            }
        }

    override fun hashCode(): Int = ticket.hashCode()

    override fun toString(): String =
        "ActionBagFragmentToRemoveTicketDialogFragment(ticket=$ticket)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBagFragmentToRemoveTicketDialogFragment) return false
        if (ticket != other.ticket) return false
        return true
    }
}
