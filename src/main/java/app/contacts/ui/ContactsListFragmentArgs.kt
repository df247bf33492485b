/*
 * Holds the contacts list screen's arguments and rebuilds them from a Bundle through fromBundle.
 * That method applies a default for balance and requires a non-null contactsListConfig.
 */
package app.contacts.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.contacts.model.ContactsListConfig
import java.io.Serializable

data class ContactsListFragmentArgs(
    val contactsListConfig: ContactsListConfig,
    val balance: Int
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactsListFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal app classes such as
            // ContactsListConfig when the value is read.
            bundle.classLoader = ContactsListFragmentArgs::class.java.classLoader
            val __config : ContactsListConfig?
            val __balance: Int
            if (bundle.containsKey("balance")) {
                __balance = bundle.getInt("balance")
            } else {
                // A missing balance becomes 0, so a bundle that holds only contactsListConfig
                // yields args with balance 0.
                __balance = 0
            }
            // Fails in three ways: the key is absent or the stored value is null, each giving
            // IllegalArgumentException, or the config type is neither Parcelable nor Serializable,
            // giving UnsupportedOperationException.
            if (bundle.containsKey("contactsListConfig")) {
                if (Parcelable::class.java.isAssignableFrom(ContactsListConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(ContactsListConfig::class.java)) {
                    __config = bundle.get("contactsListConfig") as ContactsListConfig?
                    if (__config == null) {
                        throw IllegalArgumentException("Argument \"contactsListConfig\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ContactsListConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactsListConfig\" is missing and does not have an android:defaultValue")
            }
            return ContactsListFragmentArgs(__config, __balance)
        }
    }
}
