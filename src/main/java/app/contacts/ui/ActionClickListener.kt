/*
 * Handles clicks for three unrelated screens, and the integer target given at construction picks
 * which one. The owner, firstArg and secondArg values are stored untyped and cast inside onClick
 * to the types that target expects. Target 0 acts on the contacts list fragment's checked
 * contacts. Target 1 forwards a gift ticket tap to its view holder. Every other target restores an
 * onboarding card's closed state. If the argument types don't match the target, a
 * ClassCastException is thrown, but only when the click happens.
 */
package app.contacts.ui

import android.animation.AnimatorSet
import android.view.View
import app.ui.binding.CloseCardBinding
import com.telraren.contacts.ContactsListFragment
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem
import com.telraren.contacts.model.ContactListType
import com.telraren.events.model.EventTicket
import onboarding.OnboardingAdapter

class ActionClickListener(owner: Any?, firstArg: Any?, private val target: Int, secondArg: Any?) : View.OnClickListener {
    private val owner = owner
    private val firstArg = firstArg
    private val secondArg = secondArg

    override fun onClick(v: View?) {
        when (target) {
            0 -> {
                val manager = owner as ContactsListFragment
                when (manager.contactListType) {
                    ContactListType.PICK_FRIENDS_SEND_A_GIFT, ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT -> {
                        // With no selected ticket the gift click does nothing. The checked items
                        // are copied into a new ArrayList before being handed to the checkout
                        // screen, and both views may be null.
                        manager.selectedTicket?.let {
                            manager.goToCheckoutScreen(it, ArrayList(manager.getCheckedItems()), firstArg as View?, secondArg as View?)
                        }
                    }
                    ContactListType.PICK_FRIENDS_INVITE -> {
                        manager.shareReferralLink(manager.getCheckedItems(), firstArg as View?, secondArg as View?)
                    } else -> Unit
                }
            }
            1 -> {
                val viewHolder = owner as EventTicketViewHolder
                val contactDetailsItem = firstArg as ContactDetailsItem
                val ticket = secondArg as EventTicket
                viewHolder.onTicketClick?.invoke(contactDetailsItem, ticket)
            }
            else -> {
                val binding = owner as CloseCardBinding
                val reverseAnimatorSet = firstArg as AnimatorSet
                val adapter = secondArg as OnboardingAdapter
                binding.apply {
                    footerGroup.visibility = View.GONE
                    reverseAnimatorSet.start()
                    closeGroup.visibility = View.VISIBLE
                    emailText.visibility = View.VISIBLE
                    adapter.listener.enableSwiping()
                    loadingAnimation.visibility = View.VISIBLE
                }
            }
        }
    }
}
