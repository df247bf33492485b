/*
 * Shows the user's bag of tickets in a list and sends each list action either to the view model or
 * to a navigation destination. onViewCreated sets up the list and observes bagItems to switch
 * between the list and the empty state. On each countdown tick it asks the view model which
 * tickets are no longer available and deletes them. The adapter gets lambdas that handle the
 * user's actions. Change user, send a gift, checkout and get coins need a signed-in user: if there
 * is none, the lambda registers a "REQUEST_USER_LOGIN" result listener, navigates to login, and
 * checks login status again when the result arrives. Results from the view model are passed to
 * separate handler objects that take this fragment.
 */
package com.telraren.bag

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ticket.ActionBagFragmentToConfirmationDialogFragment
import app.ticket.ActionBagFragmentToRemoveTicketDialogFragment
import app.ticket.BagBackClickListener
import app.ticket.BagFragmentScrollListener
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.bag.adapters.BagListAdapter
import com.telraren.setBottomNavigationVisible
import com.telraren.databinding.FragmentMyBagBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.EventTicket
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.ui.activities.AppViewModel
import com.telraren.viewBinding
import decoration.SpacingItemDecoration
import timber.log.Timber
import app.result.Resource

class MyBagFragment : Fragment(R.layout.fragment_my_bag) {

    internal val binding by viewBinding(FragmentMyBagBinding::bind)
    internal val viewModel by viewModels<MyBagViewModel>(factoryProducer = MyBagFragmentViewModelFactory()::invoke)
    private val activityViewModel by activityViewModels<AppViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
        (activity?.application as PassesApplication).appComponent.inject(activityViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the bag is fetched again whenever the user returns to this
        // screen. Each call starts a new observation tied to the view lifecycle.
        viewModel.fetchUserBag().observe(viewLifecycleOwner, FetchBagDataHandler(this)::invoke)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBottomNavigationVisible(true)
        binding.backgroundImage.setOnClickListener { findNavController().navigateUp() }
        lifecycleScope.launchWhenStarted {
            activityViewModel.loading.observe(viewLifecycleOwner) { }
        }

        with(binding.rvBagTickets) {
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null

            // Items get margin_16 on the left and right and margin_6 on the top and bottom.
            val itemSpacing = resources.getDimension(R.dimen.margin_16).toInt()
            val verticalSpacing = resources.getDimension(R.dimen.margin_6).toInt()

            addItemDecoration(
                SpacingItemDecoration(
                    marginLeft = itemSpacing,
                    marginTop = verticalSpacing,
                    marginRight = itemSpacing,
                    marginBottom = verticalSpacing,
                    dimNavigationBar = false
                )
            )

            addOnScrollListener(BagFragmentScrollListener(this@MyBagFragment))
            // Inside with(rvBagTickets), a bare adapter would mean the RecyclerView's own
            // property, so the qualifier is needed to pick the fragment's field.
            adapter = this@MyBagFragment.adapter
        }

        binding.actionButton.setOnClickListener(BagBackClickListener(this))

        viewModel.bagItems.observe(viewLifecycleOwner) {
            // An empty list hands off to showEmptyState. A non-empty list makes the list visible
            // and hides the empty group.
            if (it.isEmpty()) showEmptyState() else with(binding) {
                rvBagTickets.isVisible = true
                emptyGroup.isGone = true

                // toMutableList passes a new list object, so the adapter never holds the observed
                // list itself.
                adapter.submitList(it.toMutableList())
            }
        }

        // When the countdown ticks, re-check which tickets in the bag are still available
        viewModel.remainingMillisData.observe(viewLifecycleOwner) {
            // Each tick starts a new availability check. A result that is not Resource.Success, or
            // has null data, gives an empty list, so nothing is deleted.
            viewModel.checkTicketsAvailability().observe(viewLifecycleOwner) { result ->
                val unavailableTickets = (result as? Resource.Success)?.data.orEmpty()
                if (unavailableTickets.isNotEmpty()) deleteTickets(unavailableTickets)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        with(binding) {
            // The adapter lives in a fragment field and outlives the view. Detaching it here keeps
            // the destroyed RecyclerView from staying attached to it, and the next onViewCreated
            // attaches it again.
            rvBagTickets.adapter = null
        }
    }

    internal fun showEmptyState() {
        // Empties the adapter as well as swapping visibility, so stale rows are not shown if the
        // list becomes visible again.
        adapter.clear()
        binding.rvBagTickets.isGone = true
        binding.emptyGroup.isVisible = true
        setBottomNavigationVisible(true)
    }

    internal fun requestClearBag() {
        viewModel.clearBag().observe(viewLifecycleOwner, ClearBagResultHandler(this)::invoke)
    }

    internal fun deleteTickets(tickets: List<String>) {
        viewModel.deleteTickets(tickets).observe(viewLifecycleOwner) { }
    }

    internal fun handleDeleteTicket(bagTickets: BagState.BagTickets, ticket: EventTicket) {
        viewModel.deleteTicket(bagTickets, ticket).observe(viewLifecycleOwner, DeleteTicketResultHandler(this, bagTickets, ticket)::invoke)
    }

    internal fun handleSendAGift(bagTickets: BagState.BagTickets) {
        // Requires bagTickets.tickets to be non-empty. Only the first ticket is used to look up
        // the event details for the gift.
        val ticket = bagTickets.tickets[0]
        viewModel.getEventDetails(ticket).observe(viewLifecycleOwner, SendAGiftResultHandler(this, ticket, bagTickets)::invoke)
    }

    private val onReadMoreDescription : (ticket: EventTicket) -> Unit = {
        TicketDescriptionDialogFragment.show(childFragmentManager, it)
    }

    private val onChangeTicketUser: (targetTicket: BagState.BagTickets, position: Int) -> Unit = { bagTickets, position ->
        with(bagTickets.tickets[position]) {
            Timber.d("onChangeTicketUser ticket[$this]")
            val action = {
                ChangeTicketUserAction(this@MyBagFragment, this, bagTickets)()
            }

            if (SecurePrefsDataSource.isLoggedIn) {
                action()
            } else {
                // The listener is registered before navigating so the login flow's result reaches
                // it. The action runs only if the user is actually logged in when the result
                // arrives, so a cancelled login does nothing.
                setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ ->
                    if (SecurePrefsDataSource.isLoggedIn) action()
                }
                findNavController().navigate(
                    R.id.action_bagFragment_to_login_nav
                )
            }
        }
    }

    private val onDeleteTicket : (targetTicket: BagState.BagTickets, position: Int) -> Unit = { ticket, position ->
        with(ticket.tickets[position]) {
            Timber.d("onDeleteTicket ticket[$this]")

            // Removing the last ticket of a group asks for confirmation first. For example, size 1
            // opens the remove dialog and waits for "REQUEST_REMOVE_TICKET", while size 3 deletes
            // the chosen ticket at once.
            if (ticket.tickets.size == 1) {
                setFragmentResultListener("REQUEST_REMOVE_TICKET", DeleteTicketConfirmationListener(this@MyBagFragment, ticket, this))
                findNavController().navigate(ActionBagFragmentToRemoveTicketDialogFragment(this))
            } else {
                handleDeleteTicket(ticket, this)
            }
        }
    }
    private val onAddNewTicket : (targetTicket: BagState.BagTickets, addAsGift: Boolean) -> Unit = { targetTicket, addAsGift ->
        with(targetTicket.tickets.first()) {
            Timber.d("onAddNewTicket ticketItem[$this]")

            // Sending a gift needs a signed-in user. A plain add goes straight to the view model
            // with the group's first ticket.
            if (addAsGift) {
                if (SecurePrefsDataSource.isLoggedIn) handleSendAGift(targetTicket) else {
                    setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ ->
                        if (SecurePrefsDataSource.isLoggedIn) handleSendAGift(targetTicket)
                    }
                    findNavController().navigate(
                        R.id.action_bagFragment_to_login_nav
                    )
                }
            } else {
                viewModel.addNewTicket(targetTicket, this).observe(viewLifecycleOwner, AddNewTicketHandler(targetTicket, this@MyBagFragment, this))
            }
        }
    }
    private val onCheckoutClicked : () -> Unit = {
        val action = CheckoutAction(this)

        if (SecurePrefsDataSource.isLoggedIn) {
            action()
        } else {
            // Same login gate as the other actions, but the post-login check is handled by
            // CheckoutLoginResultListener.
            setFragmentResultListener("REQUEST_USER_LOGIN", CheckoutLoginResultListener(this, action))
            findNavController().navigate(
                R.id.action_bagFragment_to_login_nav
            )
        }
    }
    private val onGetCoinsClicked: () -> Unit = {
        val action = GetCoinsAction(this)

        if (SecurePrefsDataSource.isLoggedIn) {
            action()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ ->
                if (SecurePrefsDataSource.isLoggedIn) action()
            }
            findNavController().navigate(
                R.id.action_bagFragment_to_login_nav
            )
        }
    }

    private val onClearBagClicked : () -> Unit = {
        setFragmentResultListener("REQUEST_CONFIRMATION", ClearBagConfirmationListener(this))
        findNavController().navigate(
            ActionBagFragmentToConfirmationDialogFragment(
                getString(R.string.msg_clean_my_bag_confirmation),
                getString(R.string.lbl_yes),
                getString(R.string.lbl_no)
            )
        )
    }

    /**
     * Declared after the lambda properties on purpose: Kotlin runs property initializers in
     * declaration order. Moving this above them would pass null callbacks to BagListAdapter.
     */
    internal val adapter = BagListAdapter(
        onReadMoreDescription = onReadMoreDescription,
        onChangeTicketUser = onChangeTicketUser,
        onDeleteTicket = onDeleteTicket,
        onAddNewTicket = onAddNewTicket,
        onCheckoutClicked = onCheckoutClicked,
        onGetCoinsClicked = onGetCoinsClicked,
        onClearBagClicked = onClearBagClicked
    )
}
