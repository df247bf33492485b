/*
 * Handles a loaded list of wallet orders for a ticket chosen in the chat. It hides the loading
 * view, finds the order with the given number, then finds the ticket whose participation id
 * matches the selection, and navigates to ticket details with it. Navigation does not happen when
 * orders is null or when no order or ticket matches, but the loading view is hidden in every case.
 */
package com.telraren.chat.fragments

import android.view.View
import androidx.navigation.fragment.findNavController
import chat.model.ChatTicket
import app.chat.ui.ChatToTicketsDetailsDirections
import com.telraren.events.model.EventTicket
import com.telraren.wallet.model.WalletTicketStatus
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import app.tickets.WalletOrder

internal class NavigateToTicketDetailsAction(private val chat: FragmentChat, private val selection: ChatTicket, private val orderNumber: String) :
	(List<WalletOrder>?) -> Unit {

	override fun invoke(orders: List<WalletOrder>?) {
		// Hidden before any lookup, so the loading animation stops even when nothing matches and
		// no navigation follows.
		chat.binding.vLoading.visibility = View.GONE

		// If several orders share the number, the first one in the list is used.
		val order = orders?.firstOrNull {
			it.orderNo == orderNumber
		}

		order?.let {
			// The last ticket of the order's events that matches the selected participation
			var ticket: EventTicket? = null
			// map is used only for its side effect. Each event's first matching package overwrites
			// ticket, so when events A and B both hold a match, B's ticket is kept; events with
			// null packages are skipped.
			it.events.map { event ->
				event.packages?.firstOrNull { eventTicket ->
					selection.participationId == eventTicket.participationId
				}?.let { found -> ticket = found }
			}

			// The filter keeps the selected ticket only if it is anytime and its status maps to
			// PENDING, WAITING_FOR_APPROVAL or APPROVED, so singleTicket holds zero or one
			// element.
			ticket?.let { selected ->

				val singleTicket = arrayOf(selected).filter { t ->
					t.anytime && (WalletTicketStatus.findByStatusKey(t.status) == WalletTicketStatus.PENDING
							|| WalletTicketStatus.findByStatusKey(t.status) == WalletTicketStatus.WAITING_FOR_APPROVAL
							|| WalletTicketStatus.findByStatusKey(t.status) == WalletTicketStatus.APPROVED)
				}
				val isGift = selected.isGift(order.boughtById)
				// The uid is null when no user is signed in and is passed on as is.
				val isGiftReceived = selected.isGiftReceived(
					FirebaseAuth.getInstance(Firebase.app).currentUser?.uid
				)

				// The last argument is true only when singleTicket is non-empty and the ticket is
				// not a gift that is still unreceived. For example, an anytime APPROVED gift that
				// has not been received gives false.
				chat.findNavController().navigate(
					ChatToTicketsDetailsDirections(
						selection.packageDetails, arrayOf(selected), order.purchaseTime, order.orderNo,
						order.boughtBy.orEmpty(), order.boughtById, order.rates, order.events.toTypedArray(),
						singleTicket.isNotEmpty() && !(isGift && !isGiftReceived)
					))
			}

		}
	}

}
