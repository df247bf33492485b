/*
 * Opens the system app details settings page whenever any dialog button is pressed, since which is
 * never examined.
 */
package app.contacts.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.telraren.contacts.ContactsListFragment

class SettingsDialogClickListener(private val fragment: ContactsListFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val settingsIntent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package: URI with the activity's package name selects this app's own details page.
        settingsIntent.data = Uri.parse("package:" + fragment.requireActivity().packageName)
        fragment.requireActivity().startActivity(settingsIntent)
    }
}
