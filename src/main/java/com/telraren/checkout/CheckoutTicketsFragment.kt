/*
 * Shows the checkout list of bag tickets and sends each row action to the bag and checkout view
 * models. Tickets come from the navigation arguments or, if those have none, from the hosting
 * activity's intent. They are grouped in onCreate and pushed into the bag view model, whose
 * bagItems stream then feeds the adapter and the shared checkout total. Row callbacks either call
 * the bag view model and observe the LiveData it returns, or first register a fragment result
 * listener and then navigate to a screen whose result comes back here. Both view models get their
 * dependencies in onAttach, before onCreate first uses them.
 */
package com.telraren.checkout

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.checkout.CheckoutTicketsScrollListener
import app.checkout.CheckoutToContactsListDirections
import app.checkout.RemoveTicketDirections
import timber.log.Timber
import app.result.BagErrorType
import app.result.Resource
import app.ui.decoration.SpacingItemDecoration
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.bag.BagState
import com.telraren.bag.MyBagViewModel
import com.telraren.bag.adapters.BagListAdapter
import com.telraren.contacts.model.ContactDetails
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.databinding.FragmentCheckoutTicketsBinding
import com.telraren.events.model.EventTicket
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.setLightStatusBar
import com.telraren.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CheckoutTicketsFragment : Fragment(R.layout.fragment_checkout_tickets) {

    /**
     * Scoped to this fragment and built through its own factory. Creating it reads userCoins, so
     * the coin fallback is resolved the first time the view model is touched, which is in
     * onAttach.
     */
    private val myBagViewModel: MyBagViewModel by viewModels {
        MyBagViewModel.Companion.Factory(true, userCoins)
    }

    /**
     * Shared with the activity, so the total price it keeps can be read by other fragments of the
     * same activity.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    internal val binding: FragmentCheckoutTicketsBinding by viewBinding(FragmentCheckoutTicketsBinding::bind)

    /**
     * Nullable because it is only bound in onViewCreated. It keeps the behavior of the last
     * created view.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private val navArgs by navArgs<CheckoutTicketsFragmentArgs>()

    // Falls back to the hosting activity's extras when the nav arguments carry no coins
    private val userCoins: Int by lazy {
        if (navArgs.userCoins > 0) {
            navArgs.userCoins
        } else {
            CheckoutTicketsFragmentArgs.fromBundle(requireActivity().intent?.extras ?: Bundle()).userCoins
        }
    }

    /**
     * Opens the ticket description dialog in the child fragment manager, so the dialog belongs to
     * this fragment.
     */
    private val onReadMoreDescription: (EventTicket) -> Unit = {
        TicketDescriptionDialogFragment.Launcher.show(childFragmentManager, it)
    }

    /**
     * Registers the result listener before navigating, so the picked contact can be delivered when
     * the contacts screen returns. Registering again under the same key replaces the earlier
     * listener, so only the latest tapped ticket is changed.
     */
    private val onChangeTicketUser: (BagState.BagTickets, Int) -> Unit = { ticketItem, position ->
        val ticket = ticketItem.tickets[position]
        Timber.d("onChangeTicketUser ticket[$ticket]")
        setFragmentResultListener(ContactListType.PICK_FRIENDS_BUY_FOR.keyListType) { requestKey, result ->
            val contactDetails = result.getParcelable<ContactDetails>("result_friend_picked")
            // Changes the user only when the result carries a ContactDetails under
            // "result_friend_picked"; any other result is ignored.
            if (requestKey == ContactListType.PICK_FRIENDS_BUY_FOR.keyListType &&
                contactDetails != null
            ) {
                handleChangeTicketUser(ticketItem, ticket, contactDetails)
            }
        }
        findNavController().navigate(CheckoutToContactsListDirections(ContactsListConfig(ContactListType.PICK_FRIENDS_BUY_FOR,
            selectedTicket = ticket.copy(numberOfAvailablePackages = ticket.numberOfAvailablePackages - 1))))
    }

    /**
     * Removing the only ticket of a group first asks for confirmation on the RemoveTicket screen,
     * and deletes only when that screen returns true. With two or more tickets the delete runs at
     * once.
     */
    private val onDeleteTicket: (BagState.BagTickets, Int) -> Unit = { ticketItem, position ->
        val ticket = ticketItem.tickets[position]
        Timber.d("onDeleteTicket ticket[$ticket]")
        if (ticketItem.tickets.size == 1) {
            setFragmentResultListener("REQUEST_REMOVE_TICKET") { requestKey, result ->
                if (requestKey == "REQUEST_REMOVE_TICKET" && result.getBoolean("RESULT_REMOVE_TICKET")) {
                    deleteTicket(ticketItem, ticket)
                }
            }
            findNavController().navigate(RemoveTicketDirections(ticket))
        } else {
            deleteTicket(ticketItem, ticket)
        }
    }

    /**
     * Reads the group's last ticket, so the group must not be empty. With isPasses the user picks
     * gift recipients on the contacts screen; otherwise the bag view model adds the ticket
     * directly.
     */
    private val onAddNewTicket: (BagState.BagTickets, Boolean) -> Unit = { ticketItem, isPasses ->
        val ticket = ticketItem.tickets.last()
        Timber.d("onAddNewTicket ticketItem[$ticket]")
        if (isPasses) {
            setFragmentResultListener(
                ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT.keyListType
            ) { requestKey, result ->
                val ticketsPicked = result.getParcelableArrayList<EventTicket>("result_send_gift_tickets")
                if (requestKey == ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT.keyListType && ticketsPicked != null) {
                    // Appends the picked tickets straight into the group's own list, then
                    // recomputes the total from the adapter list and redraws just that group's
                    // row.
                    ticketItem.tickets.addAll(ticketsPicked)
                    checkoutViewModel.updateTotalPrice(ticketsAdapter.currentList)
                    ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
                }
            }
            // The contacts screen gets a copy whose available package count is one lower, for
            // example 3 becomes 2. The ticket held in the group keeps its count.
            findNavController().navigate(CheckoutToContactsListDirections(ContactsListConfig(ContactListType.PICK_FRIENDS_SEND_A_GIFT_CHECKOUT,
                selectedTicket = ticket.copy(numberOfAvailablePackages = ticket.numberOfAvailablePackages - 1))))
        } else {
            // Each tap observes a new LiveData tied to the view lifecycle, so the observer goes
            // away with the view.
            myBagViewModel.addNewTicket(ticketItem, ticket).observe(viewLifecycleOwner) { handleAddNewTicketResult(it, ticketItem, ticket) }
        }
    }

    private val onTermsClicked: () -> Unit = {
        findNavController().navigate(ActionOnlyNavDirections(R.id.action_checkoutTicketsFragment_to_checkoutTermsFragment))
    }

    private lateinit var ticketsAdapter: BagListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the activity intent extras, or to an empty Bundle when the intent has
        // none.
        val ticketsList = navArgs.tickets ?: CheckoutTicketsFragmentArgs.fromBundle(requireActivity().intent?.extras ?: Bundle()).tickets
            if (ticketsList != null) {
                    myBagViewModel.apply {
                        // postValue hands the grouped list to the main thread later, so bagItems
                        // may not emit until after onViewCreated has set up its observer.
                        ticketGroups.postValue(groupByTicketId(ticketsList.toList()))
                        updateExpireTicketsTimer(ticketsList.toList())
                    }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checkout is a graph inside MainActivity: closing it goes back, the activity stays.
        binding.btnCheckoutClose.setOnClickListener {
            findNavController().navigateUp()
        }

        setLightStatusBar(false)
        binding.checkoutTicketsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val horizontalSpacing = resources.getDimension(R.dimen.margin_16).toInt()
            val verticalSpacing = resources.getDimension(R.dimen.margin_6).toInt()
            addItemDecoration(SpacingItemDecoration(
                horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing,
                    showLastItemBottomDivider = false
            ))
            addOnScrollListener(CheckoutTicketsScrollListener(this@CheckoutTicketsFragment))
        }
        ticketsAdapter = BagListAdapter(onReadMoreDescription, onChangeTicketUser, onDeleteTicket, onAddNewTicket, onTermsClicked)
        binding.checkoutTicketsList.adapter = ticketsAdapter

        // Runs before the behavior is set again at 159, so it reads the previous view's behavior,
        // if any. On the first view that is null, so the blur starts hidden.
        binding.checkoutBottomSheetBlur.visibility = if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) View.VISIBLE else View.GONE

        bottomSheetBehavior = BottomSheetBehavior.from(binding.checkoutExpandedView)
        // The user cannot drag the sheet, so only code can change its state.
        bottomSheetBehavior?.setDraggable(false)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Shows the blur only in STATE_EXPANDED and hides it in every other state,
                // including while the sheet settles.
                binding.checkoutBottomSheetBlur.visibility = if (newState == BottomSheetBehavior.STATE_EXPANDED) View.VISIBLE else View.GONE
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        myBagViewModel.bagItems.observe(viewLifecycleOwner) {
            // Submits a fresh mutable copy each time, so the adapter compares it against a new
            // list and not one it already holds.
            ticketsAdapter.submitList(it.toMutableList())
            checkoutViewModel.updateTotalPrice(it)
            val ticketBags = it.filterIsInstance<BagState.BagTickets>()
            // Once no ticket group is left, for example after the last ticket is deleted, checkout
            // closes itself.
            if (ticketBags.isEmpty()) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Touching both delegates here creates the view models and injects their dependencies before
     * onCreate posts tickets into the bag view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.injectCheckoutViewModel(checkoutViewModel)
        (activity?.application as PassesApplication).appComponent.injectMyBagViewModel(myBagViewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks the RecyclerView of the destroyed view from the adapter, which stays in a
        // fragment field until the next onViewCreated replaces it.
        binding.checkoutTicketsList.adapter = null
    }

    private fun deleteTicket(ticketItem: BagState.BagTickets, ticket: EventTicket) {
        myBagViewModel.deleteTicket(ticketItem, ticket).observe(viewLifecycleOwner) {
            handleDeleteTicketResult(it, ticketItem, ticket)
        }
    }

    /**
     * Redraws the group's row on every emission, including loading. NetworkErrorReason shows the
     * generic dialog. ErrorKind shows the no-connection prompt, whose action runs the add again
     * through this same handler.
     */
    private fun handleAddNewTicketResult(result: Resource<*>, ticketItem: BagState.BagTickets, ticket: EventTicket) {
        ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
        when (result) {
            is Resource.Error -> {
                when (result.errorType) {
                    BagErrorType.NetworkErrorReason -> showGenericErrorDialog(null)
                    BagErrorType.ErrorKind -> {
                        showNoInternetConnection {
                            myBagViewModel.addNewTicket(ticketItem, ticket).observe(viewLifecycleOwner) { handleAddNewTicketResult(it, ticketItem, ticket) }
                        }
                    }
                    else -> {}
                }
            }
            is Resource.Success -> {
                // The total is taken from the adapter's current list, which holds the same group
                // objects the view model changes.
                checkoutViewModel.updateTotalPrice(ticketsAdapter.currentList)
            }
            else -> {}
        }
    }

    private fun handleChangeTicketUser(
        ticketItem: BagState.BagTickets, ticket: EventTicket, contactDetails: ContactDetails
    ) {
        myBagViewModel.changeTicketUser(ticketItem, ticket, contactDetails).observe(viewLifecycleOwner) {
            handleChangeTicketUserResult(it, ticketItem, ticket, contactDetails)
        }
    }

    private fun handleChangeTicketUserResult(
        result: Resource<*>,
        ticketItem: BagState.BagTickets,
        ticket: EventTicket,
        contactDetails: ContactDetails
    ) {
        // The retry goes back through handleChangeTicketUser, so it observes a fresh LiveData with
        // the same contact.
        ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
        when (result) {
            is Resource.Error -> {
                when (result.errorType) {
                    BagErrorType.NetworkErrorReason -> showGenericErrorDialog(null)
                    BagErrorType.ErrorKind -> {
                        showNoInternetConnection {
                            handleChangeTicketUser(ticketItem, ticket, contactDetails)
                        }
                    }
                    else -> {}
                }
            }
            is Resource.Success -> {  }
            else -> {}
        }
    }

    /**
     * Unlike the other handlers, the row is redrawn per state. On success it is redrawn only while
     * the group still has tickets, and the bagItems observer handles a group that is gone.
     */
    private fun handleDeleteTicketResult(result: Resource<*>, ticketItem: BagState.BagTickets, ticket: EventTicket) {
        when (result) {
            is Resource.Error -> {
                ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
                when (result.errorType) {
                    BagErrorType.NetworkErrorReason -> showGenericErrorDialog(null)
                    BagErrorType.ErrorKind -> {
                        showNoInternetConnection {
                            deleteTicket(ticketItem, ticket)
                        }
                    }
                    else -> {}
                }
            }
            is Resource.Loading -> {
                ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
            }
            is Resource.Success -> {
                checkoutViewModel.updateTotalPrice(ticketsAdapter.currentList)
                if (ticketItem.tickets.isNotEmpty()) {
                    ticketsAdapter.notifyItemChanged(ticketsAdapter.currentList.indexOf(ticketItem))
                }
            }
            else -> {}
        }
    }
}
