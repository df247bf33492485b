/*
 * Describes the navigation from the roadmap screen to the contacts list: actionId picks the
 * destination, and reading arguments builds a new Bundle from the config and the balance field.
 * Equality and hashing cover both fields.
 */
package app.roadmap

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

class ActionRoadmapToContactsList(
    val contactsListConfig: ContactsListConfig
) : NavDirections {
    val balance: Int = 0

    override val actionId: Int = R.id.action_roadmapFragment_to_contactsListFragment

    override val arguments: Bundle get() {
        val result = Bundle()
        result.putInt("balance", this.balance)
        // The check is on the declared class, so every instance takes the same branch, and
        // Parcelable wins if the class implements both.
        if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            result.putParcelable("contactsListConfig", this.contactsListConfig as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            result.putSerializable("contactsListConfig", this.contactsListConfig as Serializable)
        } else {
            throw UnsupportedOperationException("${ContactsListConfig::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun hashCode(): Int {
        var result = contactsListConfig.hashCode()
        // Balance is fixed at 0, so a config hash of 5 gives 31 × 5 + 0 = 155.
        result = 31 * result + balance
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionRoadmapToContactsList) return false

        if (contactsListConfig != other.contactsListConfig) return false
        if (balance != other.balance) return false

        return true
    }

    override fun toString(): String {
        return "ActionRoadmapFragmentToContactsListFragment(contactsListConfig=$contactsListConfig, balance=$balance)"
    }
}
