/*
 * Navigation action that carries a ContactsListConfig and a coin balance to the contacts list
 * destination. Each read of arguments builds a new Bundle, storing balance as an Int and the
 * config as Parcelable or Serializable, depending on which one ContactsListConfig implements when
 * the code runs. equals and hashCode both use the two values, so two actions built with the same
 * arguments compare equal.
 */
package app.coins.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

@Suppress("UNCHECKED_CAST", "RedundantSuppression")
public class MyCoinsToContactsListDirections(
    public val contactsListConfig: ContactsListConfig,
    public val balance: Int
) : NavDirections {
    override val actionId: Int = R.id.action_myCoinsFragment_to_contactsListFragment

    override val arguments: Bundle get() {
        val result = Bundle()
        result.putInt("balance", this.balance)
        // Parcelable is checked first, so a type that implements both interfaces goes in as
        // Parcelable; if it implements neither, every read of arguments throws.
        if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            result.putParcelable("contactsListConfig", this.contactsListConfig as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            result.putSerializable("contactsListConfig", this.contactsListConfig as Serializable)
        } else {
            throw UnsupportedOperationException(ContactsListConfig::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun toString(): String =
        "ActionMyCoinsFragmentToContactsListFragment(contactsListConfig=$contactsListConfig, balance=$balance)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MyCoinsToContactsListDirections) return false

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
