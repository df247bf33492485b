/*
 * Shows one event's details as a RecyclerView list that the view model fills, plus a bottom
 * tickets bar and header badges for rating, minimum age, favorite and health terms. The event id
 * comes from the navigation arguments in onAttach. requestEventDetails loads that event on every
 * onStart, and again after a retry, a date switch or a calendar removal. LiveData observers set up
 * in onViewCreated push list items and header state into the views. Actions that need an account
 * run at once when the user is logged in; otherwise they wait for a "REQUEST_USER_LOGIN" fragment
 * result and navigate to login. Calendar and contacts permission results return through
 * onRequestPermissionsResult or permissionLauncher, which share selectedEventDate and
 * permissionCallback.
 */
package com.telraren.events.details

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEventDetailsBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.details.adapters.PagedEventsAdapter
import com.telraren.events.details.tutorial.EventDetailsTutorialFragment
import com.telraren.events.home.Listing
import com.telraren.events.home.Status
import com.telraren.events.model.Event
import com.telraren.events.model.EventDate
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.Media
import com.telraren.events.model.UserReview
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.extensions.hasContactsPermission
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showNoInternetConnection
import com.telraren.setFullScreen
import com.telraren.ui.common.ViewState
import com.telraren.viewBinding
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.BaseTransientBottomBar
import eventdetails.ActionClickListener
import eventdetails.ButtonClickListener
import app.events.ui.EventDetailsFragmentArgs
import eventdetails.EventDetailsToEventDetailsAction
import app.events.ui.EventDetailsToEventsListAction
import eventdetails.FavoriteDialogAction
import eventdetails.ScrollListener
import favorites.FavoriteChangedEvent
import app.ui.snackbar.CustomSnackBar
import app.events.ui.EventDetailsToEventReviewsAction
import util.isBagEmpty
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * The layout id passed to the Fragment constructor is inflated automatically, so there is no
 * onCreateView and binding works on that inflated root.
 */
class EventDetailsFragment : Fragment(R.layout.fragment_event_details) {
    val binding by viewBinding(FragmentEventDetailsBinding::bind)

    /**
     * Stays 0 until onAttach copies it from the navigation arguments, and onDateEventClicked
     * replaces it; requestEventDetails reads whatever value it holds at call time.
     */
    var eventId: Long = 0L
    /**
     * Receives permission outcomes: true only when permissionLauncher reports both calendar
     * permissions granted, false from the denial branches of onRequestPermissionsResult. When it
     * is null, those outcomes are dropped.
     */
    var permissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Assigned in onViewCreated, which runs before onStart reads findLastVisibleItemPosition from
     * it and before the header observers query it.
     */
    lateinit var eventDetailsLayoutManager: LinearLayoutManager
    /**
     * Holds the bar that is currently shown, so that displayTicketsBar can dismiss it before
     * showing a replacement and onStop can hide it.
     */
    var ticketsSnackBar: CustomSnackBar? = null
    var helper: UnsnappedScroller? = null

    /**
     * Both calendar callbacks set this before asking for permission, so onRequestPermissionsResult
     * can still tell which date the grant was for. Reading it before either callback has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var selectedEventDate: EventDate

    /**
     * Each call builds a new similar-events holder and a new details observer, then asks the view
     * model to load eventId. The view model posts the similar-experiences row and its paged
     * listing into the holder; the nested observers then redraw that one row whenever its page,
     * network state or refresh state changes.
     */
    fun requestEventDetails() {
        val similarEventsLiveData = MutableLiveData<Pair<EventDetailsListItem.SimilarExperiencesListItem, Listing<Event>>>()
        similarEventsLiveData.observe(viewLifecycleOwner) { (similarEventsItem, listing) ->
            listing.pagedList.observe(viewLifecycleOwner) {
                // The item is changed in place, so the adapter cannot see the change by itself;
                // the row is found by indexOf in the current list and redrawn explicitly.
                similarEventsItem.events = it
                adapter.notifyItemChanged(adapter.currentList.indexOf(similarEventsItem))
            }
            listing.networkState.observe(viewLifecycleOwner) {
                // Only RUNNING shows the spinner; any other status, such as a finished or failed
                // load, clears it.
                similarEventsItem.loading = it.status == Status.RUNNING
                adapter.notifyItemChanged(adapter.currentList.indexOf(similarEventsItem))
            }
            // refreshState is nullable, so this observer is added only when the listing supplies
            // one; it just redraws the row.
            listing.refreshState?.observe(viewLifecycleOwner) {
                adapter.notifyItemChanged(adapter.currentList.indexOf(similarEventsItem))
            }
        }
        // The view model receives the resolver so it can query the device calendar for this
        // event's dates.
        val contentResolver = requireContext().contentResolver
        val hasCalendarPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED
        val hasContactsPermission = requireActivity().hasContactsPermission()
        // Calendar and contacts permissions are read at call time, so every retry, date switch or
        // calendar removal sends current values.
        viewModel.getEventDetails(eventId, hasCalendarPermission, hasContactsPermission, similarEventsLiveData, contentResolver)
            .observe(viewLifecycleOwner) { state ->
                when (state) {
                    // Loading shows the full-screen spinner; every other state hides it.
                    ViewState.Loading -> binding.loadingView.isVisible = true
                    is ViewState.LoadingError -> {
                        binding.loadingView.isVisible = false
                        // Only a missing connection offers a retry. Other errors just hide the
                        // spinner. The retry calls requestEventDetails again, which re-reads
                        // permissions and registers fresh observers.
                        if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                            showNoInternetConnection {
                                requestEventDetails()
                            }
                        }
                    }
                    else -> binding.loadingView.isVisible = false
                }
            }
    }

    /**
     * Injection has to come before the view model is used, and the viewModels delegate creates the
     * view model on this first access. The referral code, when present in the arguments, is
     * claimed each time the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication)
            .appComponent
            .inject(viewModel)
        eventId = navArgs.eventId
        navArgs.referralCode?.let { referralCode ->
            viewModel.claimReferral(eventId, referralCode)
        }
    }

    /**
     * Handles the results of requestPermissions calls made with the two companion codes. An empty
     * grantResults array, as from a cancelled request, counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_ACCESS_CONTACTS -> {
                // A contacts grant is reported through permissionCallback; a denial first shows
                // the settings dialog, then reports false.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionCallback?.invoke(true)
                } else {
                    val description = getString(R.string.permission_description_contacts)
                    createPermissionDialog(description).show()
                    permissionCallback?.invoke(false)
                }
            }
            PERMISSION_ACCESS_CALENDAR -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only READ_CALENDAR was requested here. The same flow as
                    // onAddToCalendarEventDateClicked follows: look for the date in the calendar,
                    // and open the insert screen only when it is not there yet.
                    viewModel.checkEventInCalendarLiveData(selectedEventDate, requireContext().contentResolver)
                        .observe(viewLifecycleOwner) { eventExists ->
                            if (!eventExists) {
                                val eventName = viewModel.eventLiveData.value?.name
                                val intent = EventDetailsViewModel.buildCalendarInsertIntent(selectedEventDate, eventName)
                                // When no installed app handles the insert intent, nothing happens
                                // and the user is not told.
                                if (intent.resolveActivity(requireContext().packageManager) != null) {
                                    startActivity(intent)
                                }
                            }
                        }
                } else {
                    val description = getString(R.string.permission_description_calendar)
                    createPermissionDialog(description).show()
                    permissionCallback?.invoke(false)
                }
            }
            else -> Unit
        }
    }

    /**
     * The message is HTML: the general permission text, then a paragraph holding a bullet entity,
     * a non-breaking space and the specific description. Flag 0 is legacy HTML mode. The dialog
     * cannot be cancelled by tapping outside it, and Cancel only closes it. The Builder is
     * returned, and callers call show().
     */
    fun createPermissionDialog(permissionDescription: String) = AlertDialog.Builder(requireActivity(), R.style.PermissionDialog)
        .setTitle("")
        .setMessage(
            HtmlCompat.fromHtml(
                requireActivity().getString(R.string.permission_description) + "<p>&#149;&nbsp;"
                        + permissionDescription + "<br/></p>",
                0
            )
        )
        .setCancelable(false)
        .setPositiveButton(R.string.action_settings, FavoriteDialogAction(this))
        .setNegativeButton(R.string.cancel_label, null)

    /**
     * Runs on every resume, so the non-cancelable tutorial keeps appearing until the stored flag
     * reads true.
     */
    override fun onResume() {
        super.onResume()
        val prefsDataSource = viewModel.prefsDataSource
        if (!prefsDataSource.getPrefs().getBoolean("eventDetailsTutorialAlreadySeen", false)) {
            EventDetailsTutorialFragment().also {
                it.isCancelable = false
                it.show(childFragmentManager, "EventDetailsTutorialFragment")
            }
        }
    }

    /**
     * Reloading on every start refreshes the details after returning from another screen.
     */
    override fun onStart() {
        super.onStart()
        requestEventDetails()
        val ticketId = viewModel.pendingTicketId
        // With items in the bag the bar always shows. With an empty bag it shows only when
        // pendingTicketId is set and the last visible list position does not exceed it. For
        // example, ticketId 5 with last visible position 7 returns without a bar, while last
        // visible position 3 shows it.
        if (isBagEmpty(viewModel.bagStatusSource.value)) {
            if (ticketId == null) return
            if (eventDetailsLayoutManager.findLastVisibleItemPosition() > ticketId) return
        }
        displayTicketsBar()
    }

    /**
     * The back callback is tied to viewLifecycleOwner, so it is removed together with the view and
     * never outlives it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFullScreen(true)
        with(binding) {
            btnEventDetailsBack.setOnClickListener(ButtonClickListener(this@EventDetailsFragment, 1))

            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
                findNavController().navigateUp()
            }

            btnEventDetailsFavorite.setOnClickListener(FavoriteClickListener(this@EventDetailsFragment))

            btnEventDetailsHealth.setOnClickListener(ActionClickListener(this@EventDetailsFragment, 1))

            btnEventDetailsShare.setOnClickListener(LoadDataClickListener(this@EventDetailsFragment))

            // Created here so that onStart and the header observers can query scroll positions.
            eventDetailsLayoutManager = LinearLayoutManager(requireContext())

            rvEventsDetails.run {
                layoutManager = eventDetailsLayoutManager

                // The cast relies on the default RecyclerView animator being a SimpleItemAnimator.
                // Setting itemAnimator to null right after turns off every item animation,
                // including the change fades that follow notifyItemChanged.
                val animator = itemAnimator as SimpleItemAnimator
                animator.supportsChangeAnimations = false

                itemAnimator = null

                // Qualified because, inside run, a bare adapter would refer to the RecyclerView's
                // own property.
                adapter = this@EventDetailsFragment.adapter

                addOnScrollListener(ScrollListener(this@EventDetailsFragment))
            }

            helper = UnsnappedScroller(requireContext())

            // A view of the event is logged to analytics on each non-null name. The title is set
            // even when the name is null, which clears it.
            viewModel.eventName.observe(viewLifecycleOwner) { eventName ->
                eventName?.let {
                    viewModel.analyticsLogger
                        .logEventDetailsViewed(it)
                }
                tvEventDetailsTitle.text = eventName
            }

            // The rating badge shows only when the event has at least one review and the list is
            // at its top; a first fully visible position of -1 or 0 counts as the top. For
            // example, a score of 4.25 with 12 reviews shows "4.3" and the parenthesised count
            // "12".
            viewModel.eventLiveData.observe(viewLifecycleOwner) { event ->
                val eventReview = event?.eventReview
                if (event != null && eventReview != null &&
                    eventReview.totalElements > 0 &&
                    eventDetailsLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {

                    vgEventDetailsRatings.root.isVisible = true
                    vgEventDetailsRatings.ratingBar.rating = eventReview.reviewScore.toFloat()
                    vgEventDetailsRatings.ratingText.text = String.format("%.1f", eventReview.reviewScore)
                    vgEventDetailsRatings.countText.text =
                        getString(R.string.in_parentheses, eventReview.totalElements.toString())
                    vgEventDetailsRatings.root.setSafeOnClickListener {
                        // Opens the reviews screen with the event id and its review summary and no
                        // single review; onReviewClicked uses the opposite arguments.
                        findNavController().navigate(EventDetailsToEventReviewsAction(event.id, eventReview, null))
                    }
                } else {
                    vgEventDetailsRatings.root.isVisible = false
                }
            }

            // A minimum age of 0 or less hides the label, as does any scroll past the top.
            viewModel.eventMinAge.observe(viewLifecycleOwner) { minAge ->
                if (minAge > 0 && eventDetailsLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                    tvEventDetailsMinAgeShadow.isVisible = true
                    tvEventDetailsMinAge.text = getString(R.string.lbl_min_age, minAge)
                } else {
                    tvEventDetailsMinAgeShadow.isVisible = false
                }
            }

            // Every emission, including the first, is broadcast on the default EventBus so other
            // screens can sync their favorite state. A null value counts as not favorite.
            viewModel.eventFavorite.observe(viewLifecycleOwner) { isFavorite ->
                EventBus.getDefault().post(FavoriteChangedEvent(eventId, isFavorite == true))

                btnEventDetailsFavorite.isVisible = true
                btnEventDetailsFavorite.setImageResource(if (isFavorite == true)
                    R.drawable.ic_favorite_selected
                else
                    R.drawable.ic_favorite_unselected)
            }

            // Both null and false hide the health button.
            viewModel.eventFlag.observe(viewLifecycleOwner) { hasHealthTerms ->
                btnEventDetailsHealth.isVisible = hasHealthTerms == true
            }

            // The bag items become the adapter's list as a new mutable copy, and the tickets bar
            // is rebuilt to match.
            viewModel.bagItemsSource.observe(viewLifecycleOwner) {
                adapter.submitList(it?.toMutableList())
                displayTicketsBar()
            }
        }
    }

    fun displayTicketsBar() {
        // Each call replaces the previous observer on bagStatusSource. Every emission builds a new
        // indefinite snackbar and stores it in ticketsSnackBar, which onStop dismisses.
        viewModel.bagStatusSource.removeObservers(viewLifecycleOwner)
        viewModel.bagStatusSource.observe(viewLifecycleOwner) { bagStatus ->
            val ticketsAvailable = viewModel.loaded

            // The bar is attached to the view group two levels above this fragment's root view.
            val ticketsLayout = view?.parent?.parent as ViewGroup

            // Choice of layout: a non-empty bag gives the checkout bar; otherwise tickets that
            // have loaded give the available bar; otherwise the no-ticket bar.
            val layoutId = when {
                !isBagEmpty(bagStatus) -> R.layout.snack_bar_tickets_checkout
                ticketsAvailable -> R.layout.snack_bar_tickets_available
                else -> R.layout.snack_bar_no_ticket
            }

            val ticketsView = CustomSnackBar.Factory.make(layoutId, ticketsLayout)
            ticketsView.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            // Above the tab bar while it shows.
            ticketsView.anchorView = requireActivity().findViewById(R.id.bottom_navigation)

            if (!isBagEmpty(bagStatus)) {
                val countView = ticketsView.view.findViewById<TextView>(R.id.tv_tickets_checkout_count)
                // A count of exactly 1 takes the singular string and anything else takes the
                // plural; for example, 3 gives the plural string with "3".
                val stringId = if (bagStatus?.count == 1) {
                    R.string.road_map_activity_number_ticket
                } else {
                    R.string.road_map_activity_number_tickets
                }
                countView?.text = getString(stringId, bagStatus?.count.toString())

                // With enough coins the checkout button appears, and its listener also gets the
                // progress view. Otherwise the get-coins button and its shadow are used.
                if (bagStatus != null && bagStatus.hasEnoughCoins) {
                    val btnTicketsCheckout = ticketsView.view.findViewById<View>(R.id.btn_tickets_checkout)
                    val ticketsCheckoutProgress = ticketsView.view.findViewById<View>(R.id.btn_tickets_checkout_loading)
                    btnTicketsCheckout.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(CheckoutClickListener(btnTicketsCheckout, ticketsCheckoutProgress, this@EventDetailsFragment))
                    }
                } else {
                    ticketsView.view.findViewById<View>(R.id.btn_tickets_get_coins_shadow)?.visibility = View.VISIBLE
                    ticketsView.view.findViewById<View>(R.id.btn_tickets_get_coins).setSafeOnClickListener {
                        GetCoinsAction(this).invoke()
                    }
                }
            } else {
                if (ticketsAvailable) {
                    ticketsView.view.setOnClickListener(ButtonClickListener(this, 0))
                    // Observers from the previous bar are removed first, so only the newest bar
                    // follows the ticket price. That bar is hidden while the ticket is null.
                    viewModel.eventTicket.removeObservers(viewLifecycleOwner)
                    viewModel.eventTicket.observe(viewLifecycleOwner) {
                        ticketsView.view.isVisible = it != null
                        TicketPriceUpdater(ticketsView, this)(it)
                    }
                } else {
                    ticketsView.view.setOnClickListener(ActionClickListener(this, 0))
                }
            }
            // Dismissing before showing keeps at most one bar on screen.
            ticketsSnackBar?.dismiss()
            ticketsView.show()
            ticketsSnackBar = ticketsView
        }
    }

    /**
     * Hides the indefinite bar when the fragment stops. onStart or the next bag emission builds it
     * again.
     */
    override fun onStop() {
        super.onStop()
        ticketsSnackBar?.dismiss()
    }

    // region similarEvents
    val onLocationDirectionClicked: (Event) -> Unit = {
        val uriFormat = getString(R.string.maps_uri_lat_long)
        val uriStringBuilder = StringBuilder(String.format(Locale.US, uriFormat, it.latitude, it.longitude))
        if (!it.address.isNullOrEmpty()) {
            // The address is appended in parentheses after the coordinates. Locale.US keeps a dot
            // as the decimal mark, so 48.85 never becomes "48,85".
            uriStringBuilder.append("(" + it.address + ")")
        }
        val intentUri = Uri.parse(uriStringBuilder.toString())
        val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, intentUri), getString(R.string.lbl_choose_app_event_loocation_title))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            // Wrapping the intent in a chooser lets the user pick an app; the chooser starts only
            // when something resolves it.
            startActivity(intent)
        }
    }

    /**
     * Opens another event's details through a navigation action, so back returns to this event.
     */
    val onEventClicked: (Long) -> Unit = { eventId ->
        findNavController().navigate(EventDetailsToEventDetailsAction(null, false, eventId))
    }

    /**
     * A null type name is sent as an empty string.
     */
    val onExperienceTypeClicked: (ExperienceType) -> Unit = {
        findNavController().navigate(EventDetailsToEventsListAction(
            it.id,
            it.name ?: ""
        ))
    }

    val onEventFavoriteStatusChanged: (PagedEventsAdapter, Event, Int) -> Unit = { adapter, event, position ->
        if (SecurePrefsDataSource.isLoggedIn()) {
            // The favorite flag of the similar event is updated. Afterwards only that row of the
            // nested paged adapter is redrawn, at the position captured on tap.
            viewModel.updateSimilarEventFavoriteFlag(event).observe(viewLifecycleOwner) {
                adapter.notifyItemChanged(position)
            }
        } else {
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }
    // endregion

    // region ticketsList
    val onReadMoreDescription: (EventTicket) -> Unit = { ticket ->
        TicketDescriptionDialogFragment.show(childFragmentManager, ticket)
    }

    /**
     * The redraw callback ignores the Int it receives and redraws the position captured on tap, in
     * the main adapter.
     */
    val onPackageFavoriteStatusChanged: (EventTicket, Int, Boolean) -> Unit = { ticket, position, isFavorite ->
        if (SecurePrefsDataSource.isLoggedIn()) {
            val onPackageFavoriteFlagChanged: (Int) -> Unit = {
                adapter.notifyItemChanged(position)
            }
            viewModel.updatePackageFavoriteFlag(isFavorite, ticket, onPackageFavoriteFlagChanged, position)
        } else {
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    val onSendAGiftClicked: (EventDetailsListItem.TicketListItem, Int) -> Unit = { ticketListItem, _ ->
        val onSendAGiftAction = SendAGiftAction(this, ticketListItem)
        if (SecurePrefsDataSource.isLoggedIn()) {
            onSendAGiftAction.invoke()
        } else {
            // setFragmentResultListener replaces any earlier listener for the same key, so only
            // the most recent deferred action runs after login.
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> onSendAGiftAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    /**
     * The row is marked IN_PROGRESS and redrawn before the request, so it shows progress at once.
     * The result and the same position then go to AddToBagObserver.
     */
    val onAddToBagClicked: (EventDetailsListItem.TicketListItem, Int) -> Unit = { ticketListItem, position ->
        ticketListItem.addToBagState = AddToBagState.IN_PROGRESS
        this@EventDetailsFragment.adapter.notifyItemChanged(position)

        viewModel.addTicketsToBag(ticketListItem.ticket, ticketListItem.ticketsCount).observe(viewLifecycleOwner) { result ->
            AddToBagObserver(ticketListItem, this@EventDetailsFragment, position)(result)
        }
    }

    /**
     * Follows the same login-then-continue pattern as the gift action, deferring BuyNowAction
     * until login completes.
     */
    val onBuyNowClicked: (EventDetailsListItem.TicketListItem, Int) -> Unit = { ticketListItem, position ->
        val onBuyNowAction = BuyNowAction(ticketListItem, this, position)
        if (SecurePrefsDataSource.isLoggedIn()) {
            onBuyNowAction.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> onBuyNowAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    /**
     * The ticket is ignored; getting coins does not depend on it.
     */
    val onGetCoinsClicked: (EventTicket) -> Unit = { _ ->
        val onGetCoinsAction = GetCoinsAction(this)
        if (SecurePrefsDataSource.isLoggedIn()) {
            onGetCoinsAction.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> onGetCoinsAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }
    // endregion

    val onMediaClicked: (Int, Media) -> Unit = { position, media ->
        GalleryPagerActivity.IntentLauncher.start(this, media, position)
        requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.fade_out)
    }

    /**
     * The video URL is passed unchanged to the full-screen player's intent.
     */
    val onVideoPlayClicked: (String) -> Unit = { videoUrl ->
        with(FullScreenVideoActivity.IntentFactory) {
            startActivity(buildIntent(requireContext(), videoUrl))
        }
    }

    // region calendarDates
    val onDateEventClicked: (EventDate) -> Unit = {
        if ((viewModel.eventLiveData.value?.dates?.size ?: 0) > 1) {
            // The switch happens only when the event has more than one date. The date's own event
            // id replaces eventId and the whole screen reloads.
            eventId = it.eventId
            requestEventDetails()
        }
    }

    /**
     * Registered as a property initializer, so the registration happens while the fragment is
     * being built, before it starts. Missing keys count as not granted, so true means both
     * calendar permissions were given.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        permissionCallback?.invoke(it[Manifest.permission.WRITE_CALENDAR] == true &&
                it[Manifest.permission.READ_CALENDAR] == true
        )
    }

    /**
     * Only READ_CALENDAR is checked. Without it, the legacy requestPermissions call with code 114
     * returns through onRequestPermissionsResult, which repeats this lookup for selectedEventDate.
     */
    val onAddToCalendarEventDateClicked: (EventDate) -> Unit = { eventDate ->
        selectedEventDate = eventDate
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The observer fires with whether the date is already in the calendar; a date that is
            // already there opens nothing.
            viewModel.checkEventInCalendarLiveData(selectedEventDate, requireContext().contentResolver)
                .observe(viewLifecycleOwner) { eventExists ->
                    if (!eventExists) {
                        val eventName = viewModel.eventLiveData.value?.name
                        val intent = EventDetailsViewModel.buildCalendarInsertIntent(eventDate, eventName)
                        if (intent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                }
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR), PERMISSION_ACCESS_CALENDAR)
        }
    }

    /**
     * Removal needs both calendar permissions. When they are granted, the details reload
     * afterwards so the date's calendar state is refreshed.
     */
    val onRemoveCalendarEventClicked: (EventDate) -> Unit = { eventDate ->
        selectedEventDate = eventDate
        val calendarPermissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val context = requireContext()
        if (calendarPermissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            viewModel.removeEventFromCalendar(selectedEventDate, requireContext().contentResolver)
                .observe(viewLifecycleOwner) {
                    requestEventDetails()
                }
        } else {
            // The launcher only reports the outcome through permissionCallback; it does not retry
            // the removal itself.
            permissionLauncher.launch(calendarPermissions)
        }
    }
    // endregion

    val onRatingClicked: (Event) -> Unit = { event ->
        if (event.eventReview?.totalElements ?: 0 > 0) {
            // Navigation happens only with at least one review; a null summary counts as zero.
            val direction = EventDetailsToEventReviewsAction(event.id, event.eventReview, null)
            findNavController().navigate(direction)
        }
    }

    /**
     * Event id 0 and a null summary are sent, and the tapped review is passed in their place.
     */
    val onReviewClicked: (UserReview) -> Unit = { review ->
        findNavController().navigate(EventDetailsToEventReviewsAction(0, null, review))
    }

    /**
     * Follows the same login-then-continue pattern, with the action built before the login check.
     */
    val onFriendsExperiencedClicked: (Event) -> Unit = { event ->
        val onFriendsExperiencedAction = FriendsExperiencedAction(event, this)
        if (SecurePrefsDataSource.isLoggedIn()) {
            onFriendsExperiencedAction.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> onFriendsExperiencedAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    val onFriendsWishListClicked: (Event) -> Unit = { event ->
        val onFriendsWishListAction = FriendsWishListAction(event, this)
        if (SecurePrefsDataSource.isLoggedIn()) {
            onFriendsWishListAction.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> onFriendsWishListAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    /**
     * The contacts request action gets the friends row and its position so it can update that row
     * after the outcome.
     */
    val onAllowPermissionClicked: (EventDetailsListItem.FriendsListItem, Int) -> Unit = { friendsListItem, position ->
        val actionAllowPermission = RequestContactsPermissionAction(this, friendsListItem, position)
        if (SecurePrefsDataSource.isLoggedIn()) {
            actionAllowPermission.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> actionAllowPermission.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    val onMapClicked: (LatLng) -> Unit = {
        viewModel.analyticsLogger.logMapClicked()

        val uriFormat = getString(R.string.maps_uri_lat_long)
        val uri = String.format(Locale.US, uriFormat, it.latitude, it.longitude)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage(KEY_GOOGLE_MAPS_PACKAGE)
        try {
            // Targets Google Maps first by package name.
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // In case Google Maps not installed try to open with any another app
            try {
                // Without Google Maps, the same geo URI is opened by any app that can view it.
                val originalIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                startActivity(originalIntent)
            } catch (innerEx: ActivityNotFoundException) {
                // A toast is the last resort when no app can open the URI.
                Toast.makeText(requireContext(), "Please install a maps application", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The referral action is built up front and then runs at once or after login.
     */
    val onShareReferralLink: () -> Unit = {
        val shareReferralLinkAction = ShareReferralAction(this)
        if (SecurePrefsDataSource.isLoggedIn()) {
            shareReferralLinkAction.invoke()
        } else {
            setFragmentResultListener("REQUEST_USER_LOGIN") { _, _ -> shareReferralLinkAction.invoke() }
            findNavController().navigate(R.id.action_eventDetailsFragment_to_login_nav)
        }
    }

    /**
     * Property initializers run in declaration order, so every callback val above must stay
     * declared before this line; otherwise the adapter would receive callbacks that are still
     * unset.
     */
    val adapter = EventDetailsAdapter(
        onLocationDirectionClicked,
        onExperienceTypeClicked,
        onEventClicked,
        onEventFavoriteStatusChanged,
        onReadMoreDescription,
        onPackageFavoriteStatusChanged,
        onSendAGiftClicked,
        onAddToBagClicked,
        onBuyNowClicked,
        onGetCoinsClicked,
        onMediaClicked,
        onVideoPlayClicked,
        onDateEventClicked,
        onAddToCalendarEventDateClicked,
        onRemoveCalendarEventClicked,
        onRatingClicked,
        onReviewClicked,
        onFriendsExperiencedClicked,
        onFriendsWishListClicked,
        onAllowPermissionClicked,
        onMapClicked,
        onShareReferralLink
    )

    /**
     * Created lazily on first access, which happens in onAttach during injection.
     */
    val viewModel by viewModels<EventDetailsViewModel>()

    /**
     * Read lazily from the fragment's arguments the first time it is accessed.
     */
    val navArgs by navArgs<EventDetailsFragmentArgs>()

    /**
     * The two request codes route legacy permission results in onRequestPermissionsResult, and
     * their values only need to differ. The package name pins the first maps intent to Google
     * Maps.
     */
    companion object {
        private const val PERMISSION_ACCESS_CONTACTS = 113
        private const val PERMISSION_ACCESS_CALENDAR = 114
        private const val KEY_GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"
    }
}
