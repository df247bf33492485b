/*
 * Navigation action from the bag screen to the contacts list, passing a ContactsListConfig and an
 * Int balance that defaults to 0. The arguments getter builds a fresh Bundle on each read, storing
 * the config as Parcelable or Serializable depending on what its class implements. Equality and
 * hashing cover both values.
 */
package app.ticket

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

/**
 * Navigation action: navigate from [MyBagFragment] to [ContactsListFragment].
 */
class ActionBagFragmentToContactsListFragment(
    val contactsListConfig: ContactsListConfig,
    val balance: Int = 0
) : NavDirections {

    override val actionId: Int = R.id.action_bagFragment_to_contactsListFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // The check is made on the declared class, not on the instance, so Parcelable wins
            // when the class implements both. If it implements neither, every read of arguments
            // throws instead of navigating.
            if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
                putParcelable("contactsListConfig", contactsListConfig as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
                putSerializable("contactsListConfig", contactsListConfig as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${ContactsListConfig::class.java.name} must implement Parcelable or " +
                        "Serializable or must be an Enum."
                )
            }
            putInt("balance", balance)
        }

    override fun hashCode(): Int {
        var result = contactsListConfig.hashCode()
        // For a config hash h and a balance of 5, the result is 31*h + 5, wrapping on Int
        // overflow.
        result = 31 * result + balance
        return result
    }

    override fun toString(): String = buildString {
        append("ActionBagFragmentToContactsListFragment")
        append("(contactsListConfig=$contactsListConfig")
        append(", balance=$balance")
        append(')')
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBagFragmentToContactsListFragment) return false
        if (contactsListConfig != other.contactsListConfig) return false
        if (balance != other.balance) return false
        return true
    }
}
