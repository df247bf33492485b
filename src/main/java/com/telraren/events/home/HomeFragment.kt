/*
 * Shows the home screen: a list of events with location and banner rows, a top bar that fades in
 * and swaps its icons as the list scrolls, a right-side filter drawer, and an experience-type
 * dropdown. Data flows from HomeViewModel LiveData (eventItems, eventBanners, headerState,
 * footerState, experienceTypes) into HomeEventsAdapter and the spinner adapter. User actions come
 * back through the adapter's lambdas to the view model, to navigation or onto the EventBus. The
 * inflated view is cached in rootView, so its views and listeners are built once per fragment,
 * while observers are attached again for each view lifecycle. The drawer state is recorded at the
 * end of onCreateView and reapplied in onStart, and the EventBus and prefs listener added in
 * onCreate are removed in onDestroy.
 */
package com.telraren.events.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.home.adapters.ExperienceTypesAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.tutorial.HomeTutorialFragment
import com.telraren.events.home.ui.home.TelrarenSpinner
import com.telraren.events.model.Event
import com.telraren.events.model.ExperienceType
import com.telraren.events.reviews.EventReviewsViewModel
import com.telraren.extensions.hasLocationPermission
import com.telraren.extensions.isPhoneLocationAvailable
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showGenericError
import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import app.events.location.MarginDimens
import app.events.location.TaggedItemOffsetDecoration
import events.DeepLinkEvent
import favorites.FavoriteChangedEvent
import app.events.ui3.ChangeObserver
import app.events.ui3.ActionHomeFragmentToEventDetailsFragment as EventDetailsDirections
import app.events.ui3.HomeFocusChangeListener
import com.telraren.ui.activities.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import spinner.ExperienceTypesSpinnerAdapter

/**
 * Acts as the adapter's ExperienceTypesListener: eventsAdapter receives this fragment as
 * experienceTypeCheckedListener, so experience-type changes made inside the list reach
 * onExperienceTypesChanged.
 */
class HomeFragment : Fragment(), ExperienceTypesAdapter.ExperienceTypesListener {

    private lateinit var topBarView: View
    private lateinit var screenLoadingView: View
    private lateinit var transparencyOverlay: View
    private lateinit var experienceTypesSpinner: TelrarenSpinner
    private lateinit var eventsRecyclerView: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var appIcon: ImageView
    private lateinit var searchButton: ImageView
    private lateinit var notificationCenterButton: ImageView
    private lateinit var filterButton: ImageView
    /**
     * Locked closed in onCreateView, so an edge swipe cannot open it; only the filter button,
     * onStart and the back callback open or close it through openDrawer and closeDrawer.
     */
    internal lateinit var filterDrawer: DrawerLayout
    /**
     * Snapshot taken at the end of every onCreateView; onStart reads it to reopen the drawer and
     * to choose whether the bottom navigation is shown.
     */
    private var filterDrawerOpen: Boolean = false

    /**
     * Null only before the first onCreateView; afterwards the same hierarchy is returned, so the
     * findViewById and listener setup in onCreateView runs once per fragment instance.
     */
    private var rootView: View? = null

    /**
     * Replaced by a new instance on every experienceTypes emission; stays null until the first one
     * arrives, so the spinner callbacks reach it through ?. calls.
     */
    private var experienceTypesAdapter: ExperienceTypesSpinnerAdapter? = null

    internal var eventIds: List<Long> = emptyList()

    private val homeViewModel: HomeViewModel by viewModels()
    private val eventReviewsViewModel: EventReviewsViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Scoped to the activity, so this is the same instance the hosting activity and its other
     * fragments get.
     */
    private val appViewModel: AppViewModel by activityViewModels()

    private val onEventClickedListener = { eventId: Long ->
        findNavController().navigate(EventDetailsDirections(eventId))
    }

    /**
     * A logged-in user's change goes to the view model, whose LiveData yields false when the
     * update fails; the flag is then inverted back and only that row is redrawn before the error
     * shows.
     */
    private val onEventFavoriteStatusListener = { event: Event, position: Int ->
        if (SecurePrefsDataSource.isUserLoggedIn()) {
            homeViewModel.updateFavoriteFlag(event).observe(viewLifecycleOwner) {
                if (!it) {
                    event.favorite = !event.favorite
                    eventsAdapter.notifyItemChanged(position)
                    this@HomeFragment.showGenericError(
                            R.string.unable_update_event,
                            null
                    )
                }
            }
        } else {
            // A logged-out user gets no view model call: the flag is inverted back, the row
            // redrawn, and the login flow opened.
            event.favorite = !event.favorite
            eventsAdapter.notifyItemChanged(position)
            findNavController().navigate(R.id.action_homeFragment_to_login_nav)
        }
    }

    /**
     * Deep links are not resolved here; they are posted on the default EventBus for a subscriber
     * elsewhere to handle.
     */
    private val onDeepLinkClickedListener = { deepLink: String ->
        EventBus.getDefault().post(DeepLinkEvent(deepLink))
    }

    /**
     * Opens the system app-details settings page, where the "package" Uri built from this app's
     * package name selects this app.
     */
    private val onGoToPermissionSettingsListener = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(intent)
    }

    /**
     * Clearing the location fetch state to null is the whole effect of the location banner's close
     * button.
     */
    private val onCloseLocationBannerListener = {
        homeViewModel.inMemoryDataSource.updateCurrentLocationFetchState(null)
    }

    /**
     * Built during construction and kept for the fragment's life, like rootView. Kotlin
     * initializes properties in declaration order, so it must stay below the listener lambdas; if
     * it were declared above them, it would receive them before they are set.
     */
    private val eventsAdapter: HomeEventsAdapter = HomeEventsAdapter(
        experienceTypeCheckedListener = this,
        onEventClicked = onEventClickedListener,
        onDeepLinkClicked = onDeepLinkClickedListener,
        onEventFavoriteClicked = onEventFavoriteStatusListener,
        onGoToPermissionSettingsClicked = onGoToPermissionSettingsListener,
        onCloseClicked = onCloseLocationBannerListener
    )

    /**
     * Sends the given list to the view model as the new filter. The dropdown's close handler also
     * calls this. A false result from the returned LiveData means the filter was not applied and
     * shows a generic error.
     */
    override fun onExperienceTypesChanged(eventTypes: List<ExperienceType>, checked: Boolean) {
        homeViewModel.filterExperienceTypes(eventTypes).observe(viewLifecycleOwner) {
            if (!it) {
                showGenericError(
                        R.string.unable_set_experiences,
                        null
                )
            }
        }
    }

    /**
     * Runs before onCreate, which is the first place the fragment reads members of homeViewModel,
     * so all four view models are injected before use.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((activity?.application) as PassesApplication).appComponent.inject(homeViewModel)
        ((activity?.application) as PassesApplication).appComponent.inject(eventReviewsViewModel)
        ((activity?.application) as PassesApplication).appComponent.inject(profileViewModel)
        ((activity?.application) as PassesApplication).appComponent.inject(appViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment life rather than the view's, so onMessageEvent can
        // update the retained adapter while the view is gone.
        EventBus.getDefault().register(this)
        // Paired with the removal in onDestroy, which also unregisters the SharedPreferences
        // listener once no listener is left.
        homeViewModel.prefsDataSource.addListener(homeViewModel.currentLocationChangedListener)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returning to this fragment reuses the cached view instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
            rootView?.let { view ->
                super.onViewCreated(view, savedInstanceState)

                topBarView = view.findViewById(R.id.ll_home_top_bar)
                screenLoadingView = view.findViewById(R.id.loadingView)
                transparencyOverlay = view.findViewById(R.id.view_transparent_overlay)
                appIcon = view.findViewById(R.id.appLogo)
                searchView = view.findViewById(R.id.et_events_search)
                searchView.clearFocus()
                searchView.setOnQueryTextFocusChangeListener(HomeFocusChangeListener(this))

                searchButton = view.findViewById(R.id.iv_search_icon)
                // Search field taps are not handled here; the separate icon navigates to the
                // dedicated search screen.
                searchButton.setSafeOnClickListener {
                    findNavController().navigate(R.id.action_homeFragment_to_searchEventsFragment)
                }

                filterDrawer = view.findViewById(R.id.home_drawer_layout)
                // Lock mode blocks only user gestures; programmatic openDrawer still works.
                filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

                notificationCenterButton = view.findViewById(R.id.iv_notification_center)
                notificationCenterButton.setSafeOnClickListener {
                    if (SecurePrefsDataSource.isUserLoggedIn()) {
                        findNavController().navigate(R.id.action_homeFragment_to_notificationsCenterFragment)
                    } else {
                        // The result listener is registered before navigating to login, so a
                        // successful login result under "REQUEST_USER_LOGIN" continues to the
                        // notifications center. A false or absent RESULT_USER_LOGIN_SUCCESS
                        // (getBoolean defaults to false) leaves the user on home. A second tap
                        // replaces the listener for the same key.
                        setFragmentResultListener("REQUEST_USER_LOGIN") { requestKey: String, bundle: Bundle ->
                            if (requestKey == "REQUEST_USER_LOGIN") {
                                val userLoginSuccess = bundle.getBoolean("RESULT_USER_LOGIN_SUCCESS")
                                if (userLoginSuccess) {
                                    findNavController().navigate(
                                        R.id.action_homeFragment_to_notificationsCenterFragment
                                    )
                                }
                            }
                        }
                        findNavController().navigate(R.id.action_homeFragment_to_login_nav)
                    }
                }

                filterButton = view.findViewById(R.id.iv_events_filter_icon)
                filterButton.requestFocus()

                // The drawer sits on the END side; the same gravity must be used everywhere it is
                // checked or toggled.
                filterButton.setOnClickListener {
                    if (filterDrawer.isDrawerOpen(GravityCompat.END)) {
                        filterDrawer.closeDrawer(GravityCompat.END)
                    } else {
                        filterDrawer.openDrawer(GravityCompat.END)
                    }
                }

                // Hides the activity's bottom navigation while the drawer is open and restores it
                // on close. Nothing happens if the host is not MainActivity.
                filterDrawer.addDrawerListener(object: DrawerLayout.DrawerListener {
                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                    override fun onDrawerOpened(drawerView: View) {
                        (this@HomeFragment.activity as? MainActivity)?.setBottomNavigationVisible(false)
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        (this@HomeFragment.activity as? MainActivity)?.setBottomNavigationVisible(true)
                    }

                    override fun onDrawerStateChanged(newState: Int) {}
                })

                // The callback is bound to this fragment's lifecycle, so it is active only while
                // the fragment is at least started.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    // Custom back press behavior
                    if (filterDrawer.isDrawerOpen(GravityCompat.END)) {
                        filterDrawer.closeDrawer(GravityCompat.END)
                    } else {
                        // With the drawer closed, back finishes the whole activity instead of
                        // popping the navigation back stack.
                        requireActivity().finish()
                    }
                }

                experienceTypesSpinner = view.findViewById(R.id.spinner_experience_types)
                // The dim overlay is tied to the dropdown: it shows on open and hides on close.
                // Closing the dropdown applies the current selection as the filter.
                experienceTypesSpinner.setSpinnerEventsListener(object: TelrarenSpinner.SpinnerEventsListener {
                    override fun onDropdownOpened() {
                        // Redraws the rows on open so they show the adapter's current experiences.
                        experienceTypesAdapter?.notifyDataSetChanged()
                        transparencyOverlay.visibility = View.VISIBLE
                    }

                    override fun onDropdownClosed() {
                        transparencyOverlay.visibility = View.GONE
                        experienceTypesAdapter?.let { adapter ->
                            val experienceTypes = if (adapter.experiences.isNotEmpty()) adapter.experiences.subList(1,adapter.experiences.size) else null
                            experienceTypes?.let { onExperienceTypesChanged(it, true) }
                        }
                    }

                })

                // recyclerview set up
                eventsRecyclerView = view.findViewById(R.id.rv_events_all)
                // Kept in a local so the scroll listener can read the first visible position.
                val layoutManager = LinearLayoutManager(requireContext())
                eventsRecyclerView.layoutManager = layoutManager

                // Maps view-tag strings from resources to four dimension resources each for
                // TaggedItemOffsetDecoration; the permission and search banners get margin_0 where
                // event rows get margin_5.
                val itemOffsets = mapOf(
                        getString(R.string.view_location_permission_tag) to MarginDimens(
                                R.dimen.margin_20, R.dimen.margin_0, R.dimen.margin_20, R.dimen.margin_20
                        ),
                        getString(R.string.view_location_search_tag) to MarginDimens(
                                R.dimen.margin_20, R.dimen.margin_0, R.dimen.margin_20, R.dimen.margin_8
                        ),
                        getString(R.string.view_event_tag) to MarginDimens(
                                R.dimen.margin_20, R.dimen.margin_5, R.dimen.margin_20, R.dimen.margin_5
                        )
                )
                eventsRecyclerView.addItemDecoration(TaggedItemOffsetDecoration(itemOffsets))
                (eventsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                eventsRecyclerView.itemAnimator = null
                eventsRecyclerView.adapter = eventsAdapter
                // hide/show titlebar icons based on scroll position
                eventsRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Uses the scroll offset in pixels as the alpha, capped at 255. An offset
                        // of 100 gives alpha 100, about 39% opaque, and 300 gives a fully opaque
                        // bar, so the bar fades in over the first 255 pixels.
                        val alpha = recyclerView.computeVerticalScrollOffset()
                        topBarView.setBackgroundColor(ColorUtils
                                .setAlphaComponent(ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                ), if (alpha >= 255) 255 else alpha))
                        // When the first visible row is past positions 0 and 1, the compact bar
                        // appears (spinner and search field) in place of the logo and buttons. The
                        // visibility checks make the swap run only when it changes, not on every
                        // scroll frame. For example, position 2 shows the compact bar and position
                        // 1 restores the full one.
                        if (layoutManager.findFirstVisibleItemPosition() > 1) {
                            if (experienceTypesSpinner.visibility != View.VISIBLE) {
                                experienceTypesSpinner.visibility = View.VISIBLE
                                notificationCenterButton.visibility = View.GONE
                                searchButton.visibility = View.GONE
                                searchView.visibility = View.VISIBLE
                                appIcon.visibility = View.GONE
                            }
                        } else if (experienceTypesSpinner.visibility != View.GONE) {
                            experienceTypesSpinner.visibility = View.GONE
                            notificationCenterButton.visibility = View.VISIBLE
                            searchButton.visibility = View.VISIBLE
                            searchView.visibility = View.INVISIBLE
                            appIcon.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }

        // Also runs when the cached view is reused, so onStart always works from the drawer's
        // latest state.
        filterDrawerOpen = filterDrawer.isDrawerOpen(GravityCompat.END)

        return rootView
    }

    /**
     * The SharedPreferences listener is unregistered only when this removal leaves prefsDataSource
     * with no listeners. Other holders therefore keep it alive.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        val prefsDataSource = homeViewModel.prefsDataSource
        val listener = homeViewModel.currentLocationChangedListener
        prefsDataSource.listeners.remove(listener)
        if (prefsDataSource.listeners.size == 0) {
            prefsDataSource.sharedPreferences.unregisterOnSharedPreferenceChangeListener(
                prefsDataSource.preferenceChangeListener
            )
        }
    }

    /**
     * Delivered on the main thread. Rows that are not EventListItem are skipped by the as? cast.
     * Every row whose event id matches is updated and redrawn, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FavoriteChangedEvent?) {
        event?.let { newEvent ->
            eventsAdapter.currentList?.forEachIndexed { index, item ->
                val eventItem = (item as? HomeEventsAdapter.HomeListItem.EventListItem)
                eventItem?.let {
                    if (it.event.id == newEvent.id) {
                        it.event.favorite = newEvent.isFavorite
                        eventsAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Checked on every resume: the tutorial dialog appears again until the
     * "homeTutorialAlreadySeen" pref is true. isCancelable = false stops back presses and outside
     * touches from dismissing it.
     */
    override fun onResume() {
        super.onResume()
        if (!homeViewModel.prefsDataSource.getBoolean("homeTutorialAlreadySeen")) {
            val homeTutorialFragment = HomeTutorialFragment()
            homeTutorialFragment.isCancelable = false
            homeTutorialFragment.show(childFragmentManager, "HomeTutorialFragment")
        }
    }

    /**
     * Reopens the drawer if it was open when the view was created, and shows the bottom navigation
     * only when it is closed.
     */
    override fun onStart() {
        super.onStart()

        if (filterDrawerOpen) {
            filterDrawer.openDrawer(GravityCompat.END)
        }

        (activity as? MainActivity)?.setBottomNavigationVisible(!filterDrawerOpen)

        with(homeViewModel) {
            requireContext().apply {
                val hasLocationPermission = hasLocationPermission()

                // Refresh the recommendation when the location permission changed in the meantime.
                if (recommendationRequested != hasLocationPermission) {
                    // For example, when permission is granted in settings after
                    // onGoToPermissionSettingsListener, the stored false no longer matches true.
                    // It is updated, and the current result's refresh runs if a result exists.
                    recommendationRequested = hasLocationPermission

                    recommendationResult.value?.refresh?.invoke()
                }
            }
        }
    }

    /**
     * Every observer below is tied to viewLifecycleOwner, so each view lifecycle gets its own set
     * and they are removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (filterDrawer.isDrawerOpen(GravityCompat.END)) {
            filterDrawer.openDrawer(GravityCompat.END)
        }

        // A true value from appViewModel.loading sends the user to the login flow.
        lifecycleScope.launchWhenStarted {
            appViewModel.loading.observe(viewLifecycleOwner) { loginRequired ->
                if (loginRequired) {
                    findNavController().navigate(R.id.action_homeFragment_to_login_nav)
                }
            }
        }

        // Each emission rebuilds the spinner adapter from the new list.
        homeViewModel.experienceTypes.observe(viewLifecycleOwner) {
            updateExperienceTypesDropDown(this, it)
        }

        // No-op observer that keeps the banner state active
        homeViewModel.bannerState.observe(viewLifecycleOwner) { }

        // Patches the banner row in place instead of resubmitting the list. This happens only when
        // row 1 exists, is an EventBannersListItem and the value is non-null. With one row or
        // fewer, the emission is dropped.
        homeViewModel.eventBanners.observe(viewLifecycleOwner) {
            if (eventsAdapter.itemCount > 1
                && eventsAdapter.getItem(1) is HomeEventsAdapter.HomeListItem.EventBannersListItem
                && it != null
            ) {
                (eventsAdapter.getItem(1) as HomeEventsAdapter.HomeListItem.EventBannersListItem)
                    .eventBanners = it
                eventsAdapter.notifyItemChanged(1)
            }
        }

        // Any emission of the list or of a header or footer state hides the full-screen loading
        // view.
        homeViewModel.eventItems.observe(viewLifecycleOwner) {
            screenLoadingView.visibility = View.GONE
            eventsAdapter.submitList(it)
        }

        // Header and footer states both go to setState; a FAILED status from either also shows the
        // events error.
        homeViewModel.headerState.observe(viewLifecycleOwner) {
            screenLoadingView.visibility = View.GONE
            eventsAdapter.setState(it)
            if (it.status == Status.FAILED) {
                showGenericError(
                    R.string.error_events_ws,
                    null
                )
            }
        }

        homeViewModel.footerState.observe(viewLifecycleOwner) {
            screenLoadingView.visibility = View.GONE
            eventsAdapter.setState(it)
            if (it.status == Status.FAILED) {
                showGenericError(
                    R.string.error_events_ws,
                    null
                )
            }
        }

        // Fetches only when userFilter or recommendationResult has no value yet, so a recreated
        // view with loaded data does not refetch. The permission stored here is what onStart later
        // compares against.
        with(homeViewModel) {
            requireContext().apply {
                val recommendationRequested = hasLocationPermission()
                val phoneLocationAvailable = isPhoneLocationAvailable()

                // Experience Types & filters & events
                if (userFilter.value == null || recommendationResult.value == null) {
                    // The local val shadows the view model property, so this@with names the view
                    // model's recommendationRequested explicitly.
                    this@with.recommendationRequested = recommendationRequested
                    fetchHomeData(phoneLocationAvailable)
                }
            }
        }

        eventReviewsViewModel.activeEventsStateData.observe(
            viewLifecycleOwner,
            ChangeObserver(this, 3)
        )

        // Called after the observer is attached, so the observer is in place when the review
        // request starts.
        eventReviewsViewModel.activeEventReviews()
    }

    /**
     * Copies the list into a new adapter and attaches it to the spinner. A radio-button check
     * rebuilds the dropdown with the list it passes back, and isDropdownOpen reads the spinner's
     * opened flag. checkDefault logs the experience type through the view model's analytics
     * logger.
     */
    private fun updateExperienceTypesDropDown(context: HomeFragment, experienceTypes: List<ExperienceType>) {
        experienceTypesAdapter =
            ExperienceTypesSpinnerAdapter(
                context = context.requireContext(),
                experiences = experienceTypes.toMutableList(),
                onRadioButtonChecked = { updateExperienceTypesDropDown(context, it) },
                isDropdownOpen = { context.experienceTypesSpinner.opened },
                checkDefault = { context.homeViewModel.analyticsLogger.logExperienceType(it) }
            )
        experienceTypesSpinner.adapter = experienceTypesAdapter
        experienceTypesAdapter?.notifyDataSetChanged()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
