/*
 * Navigation action from the checkout tickets screen to the remove-ticket dialog. It carries one
 * `EventTicket` under the key "ticket". Equality, hash and text form depend only on the ticket.
 */
package app.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.events.model.EventTicket
import java.io.Serializable

class RemoveTicketDirections(
  val ticket: EventTicket
) : NavDirections {
  override val actionId: Int =
      R.id.action_checkoutTicketsFragment_to_removeTicketDialogFragment


  /**
   * A new Bundle is built on every read.
   */
  override val arguments: Bundle
    get() {
    val result = Bundle()
    // `Parcelable` is tried before `Serializable`. If `EventTicket` is neither, reading the
    // arguments throws.
    if (Parcelable::class.java.isAssignableFrom(EventTicket::class.java)) {
      result.putParcelable("ticket", this.ticket as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EventTicket::class.java)) {
      result.putSerializable("ticket", this.ticket as Serializable)
    } else {
      throw UnsupportedOperationException(EventTicket::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // `actionId` is a constant, so only the ticket needs comparing.
    if (other == null || other !is RemoveTicketDirections) return false
    if (ticket != other.ticket) return false

    return true
  }

  override fun hashCode(): Int {
    return ticket.hashCode()
  }

  override fun toString(): String {
    return "ActionCheckoutTicketsFragmentToRemoveTicketDialogFragment(ticket=" + ticket + ")"
  }
}
