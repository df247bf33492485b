/*
 * Reacts to the outcome of an invite request for ContactsListFragment, being callable with any
 * value. It casts the value to ViewState and restores the three busy views. On
 * LoadingSuccessful(null) it calls setPreviousResult with true and the list type's key and
 * navigates up; any other state shows the generic error dialog.
 */
package com.telraren.contacts

import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.telraren.contacts.model.ContactListType
import com.telraren.extensions.setPreviousResult
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.common.ViewState

class InviteFriendsHandler(
    private val animatedView: View?,
    private val secondaryView: View?,
    private val tertiaryView: View?,
    private val fragment: ContactsListFragment,
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // A value that is not a ViewState throws here.
        it as ViewState

        animatedView?.animate()?.alpha(1f)
        secondaryView?.isVisible = false
        tertiaryView?.isVisible = false
        if (it == ViewState.LoadingSuccessful(null)) {
            fragment.setPreviousResult(true, fragment.contactListType.keyListType)
            fragment.findNavController().navigateUp()
        } else {
            fragment.showGenericErrorDialog(null)
        }
    }
}
