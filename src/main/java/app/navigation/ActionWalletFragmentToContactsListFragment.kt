/*
 * Navigation action from the wallet screen to the contacts list, which passes a contacts list
 * config and a balance as destination arguments.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

data class ActionWalletFragmentToContactsListFragment(
        val contactsListConfig: ContactsListConfig,
        val balance: Int
) : NavDirections {
    override val actionId: Int get() = R.id.action_walletFragment_to_contactsListFragment

    override val arguments: Bundle get() = Bundle().also {
        // The branch is chosen from the declared class, not the instance. Parcelable is tried
        // first, then Serializable. Any other type makes each read of arguments throw
        // UnsupportedOperationException, since a new Bundle is built on every read.
        if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            it.putParcelable("contactsListConfig", contactsListConfig as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
            it.putSerializable("contactsListConfig", contactsListConfig as Serializable)
        } else {
            throw UnsupportedOperationException(ContactsListConfig::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        it.putInt("balance", balance)
    }
}
