/*
 * Shows the user's wishlist of favorite events and their ticket packages in a paged RecyclerView,
 * and sends every row action back to FavoritesViewModel. The listener lambdas are fields given to
 * one WalletWishListAdapter at construction, and they reach viewModel, adapter and navigation only
 * when a row invokes them. onViewCreated sets up the list, its decoration and the paging scroll
 * listener, then observes wishListItems and uiState before requesting page 0. onAttach injects the
 * view model's dependencies first, since it runs before any view callback. Later pages are
 * requested by WishlistScrollListener, which reads the view model's loading, lastPageReached and
 * pageIndex.
 */
package com.telraren.wallet.wishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.nav.CheckoutNavigationAction
import com.google.android.material.snackbar.Snackbar
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.databinding.FragmentMyWalletWishlistBinding
import com.telraren.events.details.AddToBagState
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.FullScreenVideoActivity
import com.telraren.events.details.GalleryPagerActivity
import com.telraren.events.home.NetworkState
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.Media
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.events.view.GetCoinsDialog
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.viewBinding
import com.telraren.wallet.wishlist.adapters.WalletWishListAdapter
import app.navigation.ActionWalletFragmentToContactsListFragment
import app.navigation.WalletToEventDetailsDirections
import paging.PaginationScrollListener
import wishlist.ExploreClickListener
import favorites.FavoriteChangedEvent
import wishlist.ItemSpacing
import wishlist.WishlistItemDecoration
import com.telraren.ui.activities.MainActivity
import timber.log.Timber
import org.greenrobot.eventbus.EventBus

class WalletWishlistFragment : Fragment(R.layout.fragment_my_wallet_wishlist) {

    private val binding by viewBinding(FragmentMyWalletWishlistBinding::bind)

    /**
     * Public because the nested WishlistScrollListener is not an inner class and reaches the view
     * model through a fragment reference.
     */
    val viewModel: FavoritesViewModel by viewModels<FavoritesViewModel>()

    /**
     * Posts the event's current favorite flag on the default EventBus so other subscribers can
     * sync, then persists it through the view model. Each tap adds a new observer to the returned
     * LiveData, scoped to the view lifecycle.
     */
    private val eventFavoriteStatusListener: (Event, Int) -> Unit = { event, position ->
        Timber.d("event $event")
        Timber.d("position $position")
        EventBus.getDefault().post(FavoriteChangedEvent(event.id, event.favorite))
        val updateFavoriteDataLiveData = viewModel.updateSimilarEventFavoriteFlag(event)
        updateFavoriteDataLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Only a false result shows the snackbar, so success stays silent.
                if (!it) Snackbar.make(
                    requireView(),
                    getString(R.string.unable_update_event),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        )
    }

    private val readMoreListener: (EventTicket) -> Unit = {
        TicketDescriptionDialogFragment.Launcher.show(childFragmentManager, it)
    }

    /**
     * The captured position lets the callback passed to the view model redraw just that row. The
     * Int the callback receives is ignored.
     */
    private val packageFavoriteStatusListener: (packageItem: EventTicket, position: Int, packageFavorite: Boolean) -> Unit =
        { packageItem, position, packageFavorite ->
            Timber.d("packageItem $packageItem")
            Timber.d("position $position")
            Timber.d("packageFavorite $packageFavorite")
            val updateAdapter: (Int) -> Unit = {
                adapter.notifyItemChanged(position)
            }
            viewModel.updatePackageFavoriteFlag(
                packageItem,
                packageFavorite,
                updateAdapter,
                position
            )
        }

    /**
     * Receives an event id and opens that event's details screen.
     */
    private val eventClickListener: (Long) -> Unit = {
        findNavController().navigate(
            WalletToEventDetailsDirections(it)
        )
    }

    /**
     * The owning event is found by scanning viewModel.favorites for the entry whose packages
     * contain this ticket. If none matches, event is null and ContactsListConfig receives null.
     * The position argument is unused.
     */
    private val sendAGiftListener: (EventDetailsListItem.TicketListItem, Int) -> Unit = { ticketListItem: EventDetailsListItem.TicketListItem, _: Int ->
        val params = ContactListType.PICK_FRIENDS_SEND_A_GIFT
        val ticket = ticketListItem.ticket
        val event = viewModel.favorites.find {
            // Comparing with true treats a null packages list as no match.
            it.packages?.contains(ticket) == true
        }?.event
        val bundle = ContactsListConfig(params, event, ticket)
        findNavController().navigate(ActionWalletFragmentToContactsListFragment(bundle, 0))
    }

    /**
     * The row is set to IN_PROGRESS and redrawn before the request so it shows progress at once.
     * When the LiveData emits, the row becomes ADDED whatever the outcome.
     */
    private val addToBagListener: (EventDetailsListItem.TicketListItem, Int) -> Unit =
        { ticketListItem, position ->
            ticketListItem.addToBagState = AddToBagState.IN_PROGRESS
            adapter.notifyItemChanged(position)
            val addTicketsToBagLiveData =
                viewModel.addTicketsToBag(ticketListItem.ticket, ticketListItem.ticketsCount)
            addTicketsToBagLiveData.observe(
                viewLifecycleOwner,
                Observer { tickets ->
                    ticketListItem.addToBagState = AddToBagState.ADDED
                    adapter.notifyItemChanged(position)
                    // An empty ticket list counts as a failed add and opens the generic error
                    // dialog.
                    if (tickets.isEmpty()) {
                        showGenericErrorDialog(null)
                    }
                }
            )
        }

    /**
     * Follows the add-to-bag flow but marks IN_PROGRESS_BUY_NOW. A non-empty result goes straight
     * to checkout with the returned tickets and the item's userCoins.
     */
    private val buyNowListener: (EventDetailsListItem.TicketListItem, Int) -> Unit =
        { ticketListItem, position ->
            ticketListItem.addToBagState = AddToBagState.IN_PROGRESS_BUY_NOW
            adapter.notifyItemChanged(position)
            val addTicketsToBagLiveData =
                viewModel.addTicketsToBag(ticketListItem.ticket, ticketListItem.ticketsCount)
            addTicketsToBagLiveData.observe(
                viewLifecycleOwner,
                Observer { tickets ->
                    ticketListItem.addToBagState = AddToBagState.ADDED
                    adapter.notifyItemChanged(position)
                    if (tickets.isNotEmpty()) {
                        findNavController().navigate(
                            CheckoutNavigationAction(
                                tickets.toTypedArray(),
                                ticketListItem.userCoins
                            )
                        )
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
            )
        }

    /**
     * The ticket argument is unused. The dialog's callback handler is bound to this fragment.
     */
    private val getCoinsListener: (EventTicket) -> Unit = {
        val getCoinsDialog = GetCoinsDialog()
        getCoinsDialog.callback = GetCoinsDialogHandler(this)
        getCoinsDialog.show(childFragmentManager, null)
    }

    /**
     * The transition override follows the activity start so the gallery enters from the bottom
     * while this screen fades out.
     */
    private val mediaClickListener: (clickedPos: Int, currentItem: Media) -> Unit =
        { clickedPos, currentMedia ->
            GalleryPagerActivity.IntentLauncher.start(this, currentMedia, clickedPos)
            requireActivity().overridePendingTransition(
                R.anim.enter_from_bottom,
                R.anim.fade_out
            );
        }

    /**
     * Opens the given video url in a full-screen activity.
     */
    private val videoPlayListener: (String) -> Unit = { url: String ->
        FullScreenVideoActivity.IntentFactory.buildIntent(requireContext(), url).run {
            startActivity(this)
        }
    }

    /**
     * Built once per fragment instance, so it outlives view recreation. The RecyclerView's
     * reference to it is cleared when the view lifecycle is destroyed.
     */
    private val adapter = WalletWishListAdapter(
        eventClickListener,
        eventFavoriteStatusListener,
        readMoreListener,
        packageFavoriteStatusListener,
        sendAGiftListener,
        addToBagListener,
        buyNowListener,
        getCoinsListener,
        mediaClickListener,
        videoPlayListener
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setBottomNavigationVisible(true)
        binding.btnExploreEvents.setOnClickListener(ExploreClickListener(this@WalletWishlistFragment))
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.rvWishList.run {
            layoutManager = linearLayoutManager
            // Spacing is keyed by the tag strings for top header, divider, ticket and event rows,
            // and each tag is paired with two dimension resources.
            addItemDecoration(
                WishlistItemDecoration(
                    mapOf(
                        getString(R.string.view_top_header_tag) to ItemSpacing(
                            R.dimen.margin_20,
                            R.dimen.margin_8
                        ),
                        getString(R.string.view_divider_tag) to ItemSpacing(
                            R.dimen.margin_20,
                            R.dimen.margin_8
                        ),
                        getString(R.string.view_ticket_tag) to ItemSpacing(
                            R.dimen.margin_6,
                            R.dimen.margin_8
                        ),
                        getString(R.string.view_event_tag) to ItemSpacing(
                            R.dimen.margin_12,
                            R.dimen.margin_1
                        )
                    )
                )
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // With no item animator, notifyItemChanged calls such as the add-to-bag state updates
            // redraw rows in place without animation.
            itemAnimator = null
            adapter = this@WalletWishlistFragment.adapter
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // this@run is the RecyclerView. Dropping its adapter on view destruction keeps
                    // the fragment-held adapter from being tied to a dead view.
                    this@run.adapter = null
                }
            })
            // Paging state is read from the fragment's view model through the listener below.
            addOnScrollListener(WishlistScrollListener(linearLayoutManager, this@WalletWishlistFragment))
        }
        viewModel.wishListItems.observe(
            viewLifecycleOwner,
            Observer { favorites ->
                // The empty state is shown only for a loaded, empty list
                binding.emptyGroup.isVisible = favorites != null && favorites.isEmpty()
                // A null list also reaches the adapter. In that case the empty group stays hidden.
                adapter.submitList(favorites)
            }
        )
        viewModel.uiState.observe(
            viewLifecycleOwner,
            Observer { updateState: NetworkState ->
                adapter.setHomeState(updateState)
            }
        )
        // Runs on every view creation, so returning to this screen reloads from the first page.
        viewModel.requestData(0)
    }

    /**
     * Dependencies are injected into the view model here, before onViewCreated starts requesting
     * data.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    /**
     * A nested class rather than an inner one, so it keeps an explicit fragment reference.
     */
    class WishlistScrollListener(manager: LinearLayoutManager, val fragment: WalletWishlistFragment) :
        PaginationScrollListener(manager) {
        override fun isLoading() = fragment.viewModel.loading
        override fun isLastPage() = fragment.viewModel.lastPageReached
        /**
         * pageIndex is read at call time, so the view model decides which page comes next.
         */
        override fun loadMoreItems() = fragment.viewModel.requestData(fragment.viewModel.pageIndex)
    }
}
