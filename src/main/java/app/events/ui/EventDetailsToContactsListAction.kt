/*
 * Describes a navigation step from the event details screen to the contacts list, carrying a
 * config and an integer balance. The navigation framework reads actionId and arguments. arguments
 * builds a fresh Bundle on each read, and equals and hashCode compare both fields so equal actions
 * hash alike.
 */
package app.events.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

class EventDetailsToContactsListAction(
  val contactsListConfig: ContactsListConfig,
  val balance: Int,
) : NavDirections {
  override val actionId: Int = R.id.action_eventDetailsFragment_to_contactsListFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The check is on the declared class rather than the instance, so it takes the same branch
      // on every call. If the class implements neither interface, the getter throws instead of
      // passing the config.
      if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
        result.putParcelable("contactsListConfig", this.contactsListConfig as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
        result.putSerializable("contactsListConfig", this.contactsListConfig as Serializable)
      } else {
        throw UnsupportedOperationException(ContactsListConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("balance", this.balance)
      return result
    }

  override fun hashCode(): Int {
    var result = contactsListConfig.hashCode()
    result = 31 * result + balance
    return result
  }

  override fun toString(): String = 
      "ActionEventDetailsFragmentToContactsListFragment(contactsListConfig=${contactsListConfig}, balance=${balance})"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EventDetailsToContactsListAction) return false

    if (contactsListConfig != other.contactsListConfig) return false
    if (balance != other.balance) return false
    return true
  }
}
