/*
 * Navigation action from the checkout tickets screen to the contacts list, carrying a contacts
 * configuration and a coin balance. The navigation component reads actionId and arguments to
 * perform the move. The arguments getter builds a fresh Bundle each time it is read, under keys
 * the destination must read back. equals and hashCode compare the two carried values.
 */
package app.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

class CheckoutToContactsListDirections(
    val contactsListConfig: ContactsListConfig,
    val balance: Int = 0
) : NavDirections {
    override val actionId: Int = R.id.action_checkoutTicketsFragment_to_contactsListFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check runs on the declared class, so the same branch is taken on every call; if
            // ContactsListConfig is neither Parcelable nor Serializable, reading arguments throws
            // instead of navigating.
            if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
                result.putParcelable("contactsListConfig", this.contactsListConfig as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
                result.putSerializable("contactsListConfig", this.contactsListConfig as Serializable)
            } else {
                throw UnsupportedOperationException(ContactsListConfig::class.java.name +" must implement Parcelable or Serializable or must be an Enum.")
            }
            // balance is 0 when the caller leaves it out of the constructor.
            result.putInt("balance", this.balance)
            return result
        }
    override fun toString(): String {
        return "ActionCheckoutTicketsFragmentToContactsListFragment(contactsListConfig=$contactsListConfig, balance=$balance)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CheckoutToContactsListDirections

        if (contactsListConfig != other.contactsListConfig) return false
        if (balance != other.balance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contactsListConfig.hashCode()
        result = 31 * result + balance
        return result
    }
}
