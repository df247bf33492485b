/*
 * Serves two contacts list buttons. Target 0 performs a back press through the activity's
 * dispatcher. Any other target requests the contacts permission, or calls registerContacts if it
 * is already granted.
 */
package app.contacts.ui

import android.Manifest
import android.view.View
import com.telraren.contacts.ContactsListFragment
import com.telraren.extensions.hasContactsPermission

class NavClickListener(contactsListFragment: ContactsListFragment, private val targetType: Int) : View.OnClickListener {
    private val fragment: ContactsListFragment = contactsListFragment

    override fun onClick(v: View?) {
        when (targetType) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> {
                val context = fragment.requireActivity()
                if (!context.hasContactsPermission())
                    // The permission result comes back to the fragment tagged with request code
                    // 113.
                    fragment.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 113)
                else
                    fragment.registerContacts()
            }
        }
    }
}
