/*
 * Shows the details of a wallet order: a list of ticket rows that the view model builds from the
 * navigation arguments, a back button, and a header that shows either a rates label or the event
 * name. Callbacks passed to the adapter navigate to invoice requests, event details or chat, add a
 * calendar event, open a maps app or show a ticket description dialog. When the loaded state has a
 * next rate payment, its countdown updates refresh the matching row. Otherwise an indefinite snack
 * bar shows the total paid in money and coins, with a chat vendor button whose visibility depends
 * on the last visible list position.
 */
package com.telraren.wallet.tickets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.viewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.listing.ListItem
import app.listing.WalletTicketsDetailsAdapter
import app.events.location.LocationListItem
import app.nav.ChatNavigationAction
import app.ui.snackbar.CustomSnackBar
import util.CountryUtils
import walletdetails.RequestInvoiceDirections
import walletdetails.ViewEventDetailsDirections
import app.wallet.tickets.WalletTicketsDetailsArgs
import app.wallet.tickets.WalletTicketsScrollListener

class WalletTicketsDetailsFragment : Fragment(R.layout.fragment_my_wallet_tickets_details) {

    /**
     * Built through WalletTicketsDetailsBinder, so a layout missing any required view fails on
     * first access and the error names that view's id.
     */
    internal val binding by viewBinding(WalletTicketsDetailsBinder::bind)

    /**
     * Created lazily by viewModels(); onAttach touches it first and injects its dependencies
     * before onViewCreated calls into it.
     */
    internal val viewModel: WalletTicketsViewModel by viewModels()
    internal val args: WalletTicketsDetailsArgs by navArgs()
    /**
     * Kept so onDestroyView can dismiss the snack bar; it stays null when the next-payment branch
     * ran instead.
     */
    private var snackBar: CustomSnackBar? = null
    /**
     * Chat button inside the snack bar; it is null until the snack bar is built, so
     * updateChatVendorButton changes nothing before then.
     */
    private var chatVendorButton: View? = null

    /**
     * Each row callback calls findNavController when it is invoked, not when the field is created,
     * because these fields exist before the fragment has a view.
     */
    private val onRequestInvoiceClicked: (String) -> Unit = { orderNumber ->
        findNavController().navigate(
            RequestInvoiceDirections(
                orderNumber
            )
        )
    }

    private val onViewEventDetailsClicked: (Long) -> Unit = { eventId ->
        findNavController().navigate(
            ViewEventDetailsDirections(
                eventId
            )
        )
    }

    private val onAddToCalendarClicked: (Event) -> Unit = {
        addToDeviceCalendar(it)
    }

    private fun addToDeviceCalendar(event: Event) {

        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
        val eventName = event.name

        // The title is added only when the event has a name, and the location only when it has a
        // city.
        if (null != event.name)
            intent.putExtra(CalendarContract.Events.TITLE, eventName)

        intent.putExtra(
            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
            Date(event.startDate).time
        )
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        intent.putExtra(
            CalendarContract.EXTRA_EVENT_END_TIME,
            Date(event.endDate).time
        )

        if (event.city !== null)
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.city)

        // The intent is started only when an activity resolves it, so with no calendar app the tap
        // does nothing instead of throwing.
        if (intent.resolveActivity(requireContext().packageManager) != null)
            startActivity(intent)

    }

    /**
     * Two navigations in sequence: first the chat rooms destination, then the chat for this order
     * number.
     */
    private val onChatVendorClicked: (String) -> Unit = { orderNumber ->
        val navController = findNavController()
        navController.navigate(ActionOnlyNavDirections(R.id.action_global_chat_rooms))
        navController.navigate(ChatNavigationAction(orderNumber, null, null))
    }

    /**
     * Locale.US keeps a dot as the decimal separator, whatever the device locale, so the
     * coordinates parse the same way in the geo URI.
     */
    private val onLocationMapClicked: (LocationListItem) -> Unit = { locationListItem ->
        val geoLat = String.format(
            Locale.US,
            getString(R.string.maps_uri_lat_long),
            locationListItem.latitude,
            locationListItem.longitude
        )
        val sb = StringBuilder(geoLat)

        if (locationListItem.name.isNotEmpty())
            sb.append("(${locationListItem.name})")

        var geoUri = Uri.parse(sb.toString())
        var mapIntent = Intent(Intent.ACTION_VIEW, geoUri)
        mapIntent.setPackage("com.google.android.apps.maps")

        try {
            // The first attempt is pinned to one maps app package; if that package is missing, the
            // catch retries with no package so any app handling the URI can open it, and a toast
            // appears only when none can.
            startActivity(mapIntent)
        } catch (innerEx: ActivityNotFoundException) {
            try {
                geoUri = Uri.parse(sb.toString())
                mapIntent = Intent(Intent.ACTION_VIEW, geoUri)
                startActivity(mapIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    "Please install a maps application",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    private val onReadMoreDescription: (EventTicket) -> Unit = { ticket ->
        TicketDescriptionDialogFragment.Launcher.show(childFragmentManager, ticket)
    }


    /**
     * Declared after every callback it receives, because property initialisers run in order and an
     * earlier declaration would pass null lambdas.
     */
    private val adapter = WalletTicketsDetailsAdapter(
        onRequestInvoiceClicked,
        onViewEventDetailsClicked,
        onAddToCalendarClicked,
        onChatVendorClicked,
        onLocationMapClicked,
        onReadMoreDescription
    )

    /**
     * Set in onViewCreated; updateChatVendorButton reads it, so that method must not run before
     * the view exists.
     */
    private lateinit var layoutManager: LinearLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener { findNavController().navigateUp() }

        layoutManager = LinearLayoutManager(requireContext())

        binding.rvMyWalletTicketsDetails.layoutManager = layoutManager
        (binding.rvMyWalletTicketsDetails.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.rvMyWalletTicketsDetails.itemAnimator = null
        binding.rvMyWalletTicketsDetails.addOnScrollListener(WalletTicketsScrollListener(this))
        binding.rvMyWalletTicketsDetails.adapter = adapter
        val list = binding.rvMyWalletTicketsDetails
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                list.adapter = null
            }
        })

        // With active rates the header is visible with the rates label; otherwise it holds the
        // event name but starts fully transparent.
        if (viewModel.hasActiveRates(args.rates)) {
            binding.tvWalletTicketsDetailsTitle.alpha = 1f
            binding.tvWalletTicketsDetailsTitle.setText(R.string.lbl_tickets_in_rates)
        } else {
            binding.tvWalletTicketsDetailsTitle.alpha = 0f
            binding.tvWalletTicketsDetailsTitle.text = args.event.name
        }
        // Stays visible until the first state reaches onOrderDetailsItems.
        binding.loadingView.visibility = View.VISIBLE

        viewModel.getOrderDetailsItems(args)
            .observe(viewLifecycleOwner, ::onOrderDetailsItems)
    }

    /**
     * The state pairs the list rows with an optional next rate payment, and the payment decides
     * between live countdown updates and the total-paid snack bar.
     */
    private fun onOrderDetailsItems(state: Pair<List<ListItem>, ListItem.RateNextPayment?>) {
        binding.loadingView.visibility = View.GONE

        val items = state.first
        adapter.submitList(items)

        val nextPaymentItem = state.second
        if (nextPaymentItem != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED and restarts after each
                // stop and start; each emitted item is looked up by equality in the submitted
                // list, and that row is redrawn.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.ratesTimeRemainingUpdates(nextPaymentItem)
                        .onEach { item ->
                            val index = items.indexOf(item)
                            adapter.notifyItemChanged(index)
                        }
                        .launchIn(this)
                }
            }
        } else {
            // The snack bar is attached to the grandparent of the fragment's view.
            val layout = view?.parent?.parent as ViewGroup
            val snack = CustomSnackBar.Factory.make(
                R.layout.snack_bar_total_paid,
                layout
            )
            snack.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            chatVendorButton =
                snack.view.findViewById(R.id.btn_chat_vendor)
            // Runs once, right after the button is found, so its visibility and click handler
            // match the current scroll position.
            updateChatVendorButton()
            val totalPaidTv = snack.view.findViewById<TextView>(R.id.tv_total_paid_value)
            val totalPaidPlusTv =
                snack.view.findViewById<View>(R.id.tv_total_paid_plus_label)
            val totalCoinsIcon =
                snack.view.findViewById<View>(R.id.iv_total_paid_coins_icon)
            val totalCoinsTv =
                snack.view.findViewById<TextView>(R.id.tv_total_paid_coins_value)

            // Starts as the sum of the ticket prices; for example, tickets of 20.0 and 30.0 give
            // 50.0.
            var totalAmount = 0.0
            args.tickets.asList().forEach {
                totalAmount = totalAmount.plus(it.price)
            }
            // with more than one rate, the total paid is the sum of the rates
            args.rates?.run {
                // A null rate list or a single rate keeps the ticket sum; rates of 15.0, 15.0 and
                // 20.0 replace it with 50.0.
                if (rates != null && rates!!.size > 1) {
                    totalAmount = 0.0
                    rates?.forEach {
                        totalAmount = totalAmount.plus(it.price)
                    }
                }
            }

            var totalCoins = 0
            args.tickets.asList().forEach {
                totalCoins = totalCoins.plus(it.coins)
            }

            // The currency is taken from the first ticket only; no tickets or a null currency give
            // an empty string.
            val currency = when {
                args.tickets.isEmpty() -> ""
                else -> args.tickets[0].currency
                    ?: ""
            }

            when {
                // Money and coins are shown independently: 12.5 with 3 coins shows the price, the
                // plus label and the coins, while 0 with 3 coins hides the price and shows only
                // the coins.
                totalAmount > 0 -> {
                    totalPaidTv.text =
                        getString(
                            R.string.ticket_price,
                            CountryUtils.formatPrice(totalAmount),
                            currency
                        )
                    if (totalCoins > 0)
                        totalPaidPlusTv.visibility = View.VISIBLE
                }
                else -> totalPaidTv.visibility = View.GONE
            }

            if (totalCoins > 0) {
                totalCoinsIcon.visibility = View.VISIBLE
                totalCoinsTv.visibility = View.VISIBLE
                totalCoinsTv.text = totalCoins.toString()
            }

            snack.show()
            // Stored so onDestroyView can dismiss it.
            snackBar = snack
        }
    }

    // Shows the chat vendor button only while the list is not scrolled past the view model's position
    fun updateChatVendorButton() {
        val itemCount = viewModel.itemCount
        // For example, with itemCount 4 the button hides at last visible position 5 and shows at
        // 4; it also hides when itemCount is null, and its click listener is cleared while it is
        // hidden.
        if (itemCount == null || layoutManager.findLastVisibleItemPosition() > itemCount) {
            chatVendorButton?.visibility = View.GONE
            chatVendorButton?.findViewById<View>(R.id.btn_action)?.setOnClickListener(null)
        } else {
            chatVendorButton?.visibility = View.VISIBLE
            val btn = chatVendorButton?.findViewById<View>(R.id.btn_action)
            if (btn != null) {
                // Opens the chat for this order directly, without the chat rooms step that the row
                // callback takes.
                btn.setSafeOnClickListener {
                    findNavController().navigate(ChatNavigationAction(args.orderNumber, null, null))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        // The application must be a PassesApplication; its component injects the view model before
        // any view work uses it.
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The snack bar has an indefinite duration, so without this dismiss it would stay on
        // screen after the view is gone.
        snackBar?.dismiss()
    }
}
