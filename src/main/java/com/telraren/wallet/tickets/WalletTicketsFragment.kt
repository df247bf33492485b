/*
 * Shows the user's ticket orders as a paged list and sends each row's button press to a navigation
 * destination. The adapter gets the click lambda when the fragment is constructed. onAttach
 * injects both view models. onViewCreated sets up the RecyclerView and the empty-state card, then
 * asks the wallet view model's repository for purchases. It observes the paged list, empty,
 * refresh and network LiveData with viewLifecycleOwner, so each observer stops when the view is
 * destroyed.
 */
package com.telraren.wallet.tickets

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import app.ui.binding.EmptyStateBinding
import com.telraren.databinding.FragmentMyWalletTicketsBinding
import com.telraren.events.home.ErrorType
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.reviews.EventReviewsViewModel
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.viewBinding
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter
import com.telraren.wallet.tickets.holders.WalletTicketButtonAction
import wishlist.ItemSpacing
import wishlist.WishlistItemDecoration
import timber.log.Timber
import app.navigation.ActionWalletFragmentToWalletTicketsDetailsFragment
import app.navigation.WalletToEventDetailsDirections
import app.navigation.WalletToEventReviewDirections
import app.tickets.WalletOrder
import app.ticket.ClickDispatcher
import app.nav.ChatNavigationAction

class WalletTicketsFragment : Fragment(R.layout.fragment_my_wallet_tickets) {

    /**
     * Built from the root view through WalletTicketsBinder, so it is read only from onViewCreated
     * and the observers it registers.
     */
    private val binding: FragmentMyWalletTicketsBinding by viewBinding(
        WalletTicketsBinder,
    )

    /**
     * The lambda gets the order, its event and tickets, the pressed button and two flags.
     * hasUnreviewedID is read only for REVIEW, and shouldRemoveButton only for DETAILS.
     */
    private val onOrderEventClicked: (WalletOrder, Event, List<EventTicket>, WalletTicketButtonAction, Boolean, Boolean) -> Unit =
        { ticketOrder: WalletOrder,
          event: Event,
          tickets: List<EventTicket>,
          action: WalletTicketButtonAction,
          hasUnreviewedID: Boolean,
          shouldRemoveButton: Boolean ->
            when (action) {
                WalletTicketButtonAction.DETAILS -> {
                    // Order fields become navigation arguments: a null boughtBy is sent as an
                    // empty string, and the ticket and event lists are turned into arrays.
                    findNavController().navigate(
                        ActionWalletFragmentToWalletTicketsDetailsFragment(
                            event,
                            tickets.toTypedArray(),
                            ticketOrder.purchaseTime,
                            ticketOrder.orderNo,
                            ticketOrder.boughtBy ?: "",
                            ticketOrder.boughtById,
                            ticketOrder.rates,
                            ticketOrder.events.toTypedArray(),
                            shouldRemoveButton,
                        )
                    )
                }
                WalletTicketButtonAction.CHAT -> {
                    Timber.d("Go to chat for order number ${ticketOrder.orderNo}")
                    // Two navigations run in order: the first reaches the chat rooms destination,
                    // then ChatNavigationAction runs with the order number and two null arguments.
                    findNavController().apply {
                        navigate(ActionOnlyNavDirections(R.id.action_walletFragment_to_fragmentChatRooms2))
                        navigate(ChatNavigationAction(ticketOrder.orderNo, null, null))
                    }
                }
                // The review screen gets the event id plus the flag saying whether an unreviewed
                // id exists.
                WalletTicketButtonAction.REVIEW -> findNavController().navigate(
                    WalletToEventReviewDirections(event.id, hasUnreviewedID)
                )
                WalletTicketButtonAction.EVENT_DETAILS -> {
                    findNavController().navigate(
                        WalletToEventDetailsDirections(event.id)
                    )
                }
                else -> Unit
            }
        }
    /**
     * Created with the fragment, not the view, so the same adapter instance is reused whenever the
     * view is recreated.
     */
    private val ticketsAdapter = WalletOrdersAdapter(onOrderEventClicked)

    /**
     * viewModels() scopes both view models to this fragment, so they survive view recreation.
     */
    private val walletViewModel: WalletTicketsViewModel by viewModels()
    private val reviewsViewModel: EventReviewsViewModel by viewModels()

    /**
     * Reading the viewModels() delegates here creates both ViewModels, and injecting them now
     * fills telrarenRepository before onViewCreated uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(walletViewModel)
        (activity?.application as PassesApplication).appComponent.inject(reviewsViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnExploreEvents.setOnClickListener(ClickDispatcher(this, 21))

        // The list is vertical, and change animations are turned off on the item animator.
        binding.rvMyWalletOrders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Spacing is keyed by tag strings from resources. Header-tagged rows get the
            // margin_20/margin_8 pair, and event-tagged rows get margin_10/margin_8.
            val spacingSpec = mapOf(
                getString(R.string.view_top_header_tag) to ItemSpacing(
                    R.dimen.margin_20, R.dimen.margin_8
                ),
                getString(R.string.view_event_tag) to ItemSpacing(
                    R.dimen.margin_10, R.dimen.margin_8
                ),
            )
            addItemDecoration(WishlistItemDecoration(spacingSpec))

            adapter = ticketsAdapter
            // The adapter is a fragment field that outlives the view, so the RecyclerView's
            // reference to it is cleared when the view lifecycle is destroyed.
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    this@apply.adapter = null
                }
            })
        }

        // The empty-state card is an included layout bound by id. Its icon and text are set once
        // here, and the observer below only toggles emptyGroup.
        val emptyStateBinding = EmptyStateBinding.bind(view.findViewById(R.id.card_empty_state))
        emptyStateBinding.emptyStateIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_sad_smile)
        )
        emptyStateBinding.emptyStateText.text = getString(R.string.empty_tickets_message)

        // Runs on every view creation, so coming back to this screen requests purchases again. The
        // work is tied to the view model's scope, not the view's.
        val userPurchases = walletViewModel.telrarenRepository.getUserPurchases(walletViewModel.viewModelScope)

        userPurchases.pagedList.observe(viewLifecycleOwner) { wishlist ->
            ticketsAdapter.submitList(wishlist)
        }

        // emptyState is nullable; when it is null, emptyGroup keeps the visibility set in the
        // layout.
        userPurchases.emptyState?.observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyGroup.isVisible = isEmpty
        }

        // The loader shows only while status is RUNNING; every other status hides it.
        userPurchases.refreshState.observe(viewLifecycleOwner) { state ->
            binding.loadingView.isVisible = state.status == Status.RUNNING
        }

        // Only FAILED is acted on. A missing connection gets a retry callback that reruns
        // userPurchases.retry(). Any other error type gets the generic dialog with no retry.
        userPurchases.networkState.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                Status.FAILED -> {
                    if (state.errorType == ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            userPurchases.retry()
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                else -> Timber.d("Not handling")
            }
        }
    }

    /**
     * Navigates by the raw action id to the all-events list, passing no arguments.
     */
    private fun exploreEventsAction() {
        findNavController().navigate(
            R.id.action_walletFragment_to_allEventsFragment
        )
    }
}
