/*
 * Handles the result of a Branch link request made to invite the given contacts. Whatever the
 * outcome, it first resets the loading state: animatedView fades back to full opacity and the
 * other two views are hidden. An error or a null url then shows the fragment's generic error
 * dialog. A url is passed with the contacts to the view model's inviteFriends, whose LiveData is
 * observed for the fragment's view lifecycle and handed to an InviteFriendsHandler.
 */
package com.telraren.contacts

import android.view.View
import androidx.lifecycle.Observer
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem
import com.telraren.extensions.showGenericErrorDialog
import io.branch.referral.Branch
import io.branch.referral.BranchError
import timber.log.Timber

class InviteFriendsLinkCallback : Branch.BranchLinkCreateListener {
    private val fragment: ContactsListFragment
    private val contactDetailsList: List<ContactDetailsItem>
    private val animatedView: View?
    private val secondaryView: View?
    private val tertiaryView: View?

    constructor(
        animatedView: View?, secondaryView: View?, tertiaryView: View?,
        fragment: ContactsListFragment, contactDetailsList: List<ContactDetailsItem>
    ) {
        this.animatedView = animatedView
        this.secondaryView = secondaryView
        this.tertiaryView = tertiaryView
        this.fragment = fragment
        this.contactDetailsList = contactDetailsList
    }

    override fun onLinkCreate(url: String?, error: BranchError?) {
        // An error takes priority even when a url is also supplied.
        if (error != null) {
            Timber.d("Error when generating link %s", error)
            animatedView?.animate()?.alpha(1f)
            secondaryView?.visibility = View.GONE
            tertiaryView?.visibility = View.GONE
            fragment.showGenericErrorDialog(null)
            return
        }
        if (url != null) {
            animatedView?.animate()?.alpha(1f)
            secondaryView?.visibility = View.GONE
            tertiaryView?.visibility = View.GONE
            val onInviteResult = InviteFriendsHandler(
                animatedView, secondaryView, tertiaryView, fragment
            )
            // Each successful callback adds a new observer. It stops receiving once the fragment's
            // view lifecycle is destroyed.
            fragment.viewModel.inviteFriends(url, contactDetailsList)
                .observe(fragment.viewLifecycleOwner, Observer { onInviteResult(it) })
        } else {
            Timber.d("URL returned from branch is null")
            animatedView?.animate()?.alpha(1f)
            secondaryView?.visibility = View.GONE
            tertiaryView?.visibility = View.GONE
            fragment.showGenericErrorDialog(null)
        }
    }
}
