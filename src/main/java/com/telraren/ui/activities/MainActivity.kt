/*
 * Hosts the app's single navigation host and bottom bar, and swaps the navigation graph
 * (onboarding, login or main) as AppViewModel's state changes. Once the state is ReadyState, it
 * builds five tabs, stores their NavController in activeNavController, and wires badges, chat
 * prompts, the bag sheet and fragment results. EventBus delivers logout, deep link, push
 * notification and app lifecycle events while the activity is started. Deep links wait in
 * pendingDeepLink until handleIntentData can route them. Around these, it checks Play in-app
 * updates on resume, watches a Firestore collection while resumed, and sends location updates to a
 * background worker.
 */
package com.telraren.ui.activities

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.nav.model.NavGraphItem as NavItem
import callbacks.LocationDirectionListener
import com.telraren.TelrarenDeepLinks
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.chat.fragments.ChatNotificationFragment
import com.telraren.chat.viewmodels.ChatNotificationViewModel
import com.telraren.chat.viewmodels.ChatUnreadStatus
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.filter.UserCurrentLocationWorker
import com.telraren.events.home.CheckoutBagBottomSheetFragment
import com.telraren.events.home.HomeViewModel
import com.telraren.extensions.hasLocationPermission
import com.telraren.extensions.showGenericError
import com.telraren.lifecycle.LifecycleState
import com.telraren.ui.activities.AppViewModel.AppState
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment
import com.telraren.ui.alerts.notification.Sneaker
import com.telraren.ui.alerts.notification.SneakerDismissCallback
import com.telraren.ui.alerts.notification.SwipeDismissListener
import com.telraren.ui.common.ViewState
import com.telraren.ui.custom.navigation.BottomNavigation
import com.telraren.ui.feedback.fragments.RateAppFragment
import com.telraren.ui.feedback.fragments.ShareExperienceFragment
import com.telraren.ui.feedback.viewmodels.FeedbackViewModel
import com.telraren.ui.feedback.viewmodels.SubmitExperienceViewModel
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.google.android.libraries.places.api.Places
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.BottomNavBinding
import events.DeepLinkEvent
import events.LogoutEvent
import events.NotificationEvent
import io.branch.referral.Branch
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.ui2.KeyboardUtils
import kotlinx.coroutines.flow.collectLatest
import app.main.listeners.BranchDeepLinkHandler
import app.main.listeners.ChatDialogResultListener
import app.main.listeners.CheckoutResultListener
import app.main.listeners.DeployStateListener
import listeners.DestinationChangeListener
import listeners.KeyboardListener
import app.main.listeners.ActivityClickListener
import app.util.LocationFetcher
import app.nav.BottomNavListener
import app.nav.CheckoutNavigationAction
import app.nav.NavGraphSyncListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.Days
import org.joda.time.Duration
import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * As a LocationDirectionListener, it restarts location requests when onLocationDirectionClicked is
 * called.
 */
class MainActivity : AppCompatActivity(), LocationDirectionListener {

    /**
     * Inflates activity_main by hand and checks both required children. LazyThreadSafetyMode.NONE
     * means the first access must happen on the main thread.
     */
    private val binding: BottomNavBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // The bottom bar is checked first, so if both views are absent the error names
        // bottom_navigation.
        var missingId = R.id.bottom_navigation
        val navigation = ViewBindings.findChildViewById<BottomNavigation>(view, R.id.bottom_navigation)
        if (navigation != null) {
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_container) != null) {
                return@lazy BottomNavBinding(view as CoordinatorLayout, navigation)
            }
            missingId = R.id.nav_host_container
        }
        // Only reached when a required view is absent; the message names the first missing ID
        // found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Each view model is scoped to this activity, so fragments that ask for the activity's view
     * models get these same instances.
     */
    private val appViewModel: AppViewModel by viewModels()
    private val feedbackViewModel: FeedbackViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()
    private val submitExperienceViewModel: SubmitExperienceViewModel by viewModels()
    internal val chatNotificationViewModel: ChatNotificationViewModel by viewModels()
    internal val homeViewModel: HomeViewModel by viewModels()
    /**
     * Assigned only in the ReadyState branch of onCreate; onResume, onPause and handleIntentData
     * guard or depend on that before reading it.
     */
    lateinit var activeNavController: NavController
    /**
     * Holds a deep link until handleIntentData consumes it; branches that cannot route it yet
     * leave it set.
     */
    internal var pendingDeepLink: Uri?=null
    /**
     * Cleared and refilled on each ReadyState, so a repeated ReadyState does not duplicate tabs;
     * the same list is passed to NavGraphSyncListener.
     */
    private val navItems = ArrayList<NavItem>()
    internal val bottomNavigation: BottomNavigation by lazy { binding.bottomNavigation }
    /**
     * A separate subscriber object, so it can be registered and unregistered on EventBus apart
     * from the activity itself.
     */
    private val logoutEventListener = object : Any() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: LogoutEvent?) {
            profileViewModel.logout().observe(this@MainActivity) { state ->
                if (state != ViewState.Loading) {
                    // Clears the badge of each of the five tabs built in onCreate (indices 0 to 4)
                    // once logout is no longer loading, then returns to Home without popping.
                    for (i in 0 until 5) {
                        binding.bottomNavigation.setBadge(i, "")
                    }
                    selectHomeTab(false)
                }
            }
        }
    }
    /**
     * Built with this activity at construction; onStop reads its client and callback fields to
     * stop whichever kind of updates it registered.
     */
    private val locationTracker = LocationFetcher(this)
    /**
     * Drops null entries and sends only the newest fix to the worker; for [null, A, B] only B is
     * enqueued, and an all-null list enqueues nothing.
     */
    private val onLocationUpdate: (List<Location?>) -> Unit = { locations ->
        val validLocations = locations.filterNotNull()
        if (validLocations.isNotEmpty()) {
            Timber.d("MainActivity -> requestLocationUpdates callback: " +
                    "updateUserLocation() locations[$validLocations]")
            val lastLocation = validLocations.last()
            UserCurrentLocationWorker.enqueueLocationUpdate(this@MainActivity, lastLocation)
        }
    }
    /** Play's update manager, made in onCreate unless one was handed in before (a test's fake). */
    internal lateinit var appUpdateManager: AppUpdateManager
    /**
     * One handler instance serves both Branch init in onStart and reInit in onNewIntent.
     */
    private val branchListener = BranchDeepLinkHandler(this)
    /**
     * Non-null only between onResume and onPause; kept so the Firestore snapshot listener can be
     * removed.
     */
    private var deployStateRegistration: ListenerRegistration? = null
    /**
     * Non-null only while resumed in ReadyState, so the destination listener is attached at most
     * once per resume.
     */
    private var destinationListener: DestinationChangeListener? = null

    /**
     * Helpers that switch to a bottom navigation tab, starting MainActivity
     * when called from another activity.
     */
    companion object Navigator {

        /**
         * Inside MainActivity it switches tabs directly; from another activity it relaunches
         * MainActivity with the tab index in the extra.
         */
        fun openHome(activity: FragmentActivity) {
            if (activity is MainActivity) {
                activity.selectHomeTab(popBackStack = false)
            } else {
                val launchIntent = Intent(activity, MainActivity::class.java).apply {
                    // Read with a default of -1 in onCreate's ReadyState branch and in
                    // onNewIntent, where -1 means no tab was asked for.
                    putExtra("bottom_navigation_item", 0)
                    // CLEAR_TOP finishes activities above an existing MainActivity. The extra then
                    // arrives through onNewIntent or a new onCreate, depending on the launch mode.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                activity.startActivity(launchIntent)
            }
        }

        fun openRoadMap(activity: FragmentActivity) {
            if (activity is MainActivity) {
                activity.binding.bottomNavigation.selectTab(1, true)
                activity.setBottomNavigationVisible(true)
            } else {
                val launchIntent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("bottom_navigation_item", 1)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                activity.startActivity(launchIntent)
            }
        }

        /**
         * When clearLookingBackStack is true, one back stack entry is popped before the bag tab
         * (index 2) is selected; the relaunch path ignores the flag.
         */
        fun openBag(activity: FragmentActivity, clearLookingBackStack: Boolean) {
            if (activity is MainActivity) {
                if (clearLookingBackStack) {
                    Navigation.findNavController(
                        activity,
                        R.id.nav_host_container
                    ).popBackStack()
                }
                activity.binding.bottomNavigation.selectTab(2, true)
                activity.setBottomNavigationVisible(true)
            } else {
                val launchIntent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("bottom_navigation_item", 2)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                activity.startActivity(launchIntent)
            }
        }
    }

    /**
     * Handles the results of the Play update flows started in determineIfUpdateIsRequired, which
     * uses request code 1234 for immediate updates and 9483 for flexible ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Immediate in-app update
            1234 -> {
                when (resultCode) {
                    // Cancelling the immediate update closes the activity, so the app cannot be
                    // used past a high-priority update.
                    RESULT_CANCELED -> finish()

                    // For result code 1, the error UI is given determineIfUpdateIsRequired as its
                    // callback, so the update check can run again.
                    1 -> {
                        showGenericError(::determineIfUpdateIsRequired)
                    }
                }
            }
            // Flexible in-app update
            9483 -> {
                when (resultCode) {
                    RESULT_CANCELED -> {
                        // Days.ONE.days is 1, so the delay is 1 × 86400000 ms, one day. A cancel
                        // now keeps the flexible prompt away until 24 hours later.
                        homeViewModel.prefsDataSource.putLong(
                            System.currentTimeMillis() + Duration(Days.ONE.days * 86400000L).millis,
                            "flexible_update_delay_timestamp"
                        )
                    }

                    1 -> {
                        showGenericError(::determineIfUpdateIsRequired)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppLifecycleEvent(event: LifecycleState) {
        if (event is LifecycleState.Started && appViewModel.appState.value == AppState.ReadyState) {
            chatNotificationViewModel.fetchUnreadMessagesStatus(false)

            // Display feedback dialog
            val localDataSource = feedbackViewModel.repository.prefsDataSource
            // A missing value counts as 0, so the first counted launch stores 1; the count is
            // written before checkFeedbackPromptDisplay reads it.
            var numberOfAppLaunches =
                localDataSource.getInt2("feedback_numberOfAppLaunches") ?: 0
            localDataSource.putInt(
                ++numberOfAppLaunches,
                "feedback_numberOfAppLaunches"
            )
            FeedbackViewModel.checkFeedbackPromptDisplay(feedbackViewModel).observe(this) { showFeedbackDialog ->
                if (showFeedbackDialog) {
                    // The feedback sheet is not shown over the add-card or checkout payment
                    // screens, so card entry and payment are not interrupted.
                    if (activeNavController.currentDestination?.id != R.id.addCardFragment
                        && activeNavController.currentDestination?.id != R.id.checkoutPaymentFragment
                    ) {
                        KeyboardUtils.hideKeyboard(this)
                        ShareExperienceFragment().show(supportFragmentManager, "ShareExperienceFragment")
                    }
                }
            }
        }
    }

    /**
     * Injection runs before super.onCreate, which restores saved fragments, so the view models
     * have their dependencies first; appViewModel.init() runs last, after the state collector is
     * set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PassesApplication).appComponent.inject(appViewModel)
        (application as PassesApplication).appComponent.injectFeedback(feedbackViewModel)
        (application as PassesApplication).appComponent.injectProfile(profileViewModel)
        (application as PassesApplication).appComponent.injectSubmit(submitExperienceViewModel)
        (application as PassesApplication).appComponent.injectChat(chatNotificationViewModel)
        (application as PassesApplication).appComponent.injectHome(homeViewModel)
        super.onCreate(savedInstanceState)
        // The isInitialized check keeps a manager that was assigned before onCreate.
        if (!::appUpdateManager.isInitialized) appUpdateManager = AppUpdateManagerFactory.create(this)
        setContentView(binding.root)
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(applicationContext, "YOUR_PLACES_API_KEY")
        }
        // A launch URI is only stored here; it is routed later, once handleIntentData runs.
        intent.data?.let { pendingDeepLink = it }
        bottomNavigation.setAnalyticsLogger(profileViewModel.analyticsLogger)

        // The block starts when the activity reaches STARTED. The nav host is looked up inside it
        // because setContentView has already added the container.
        lifecycleScope.launchWhenStarted {
            val navHost =
                supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

            val navController = navHost.navController

            // collectLatest cancels unfinished work for an old state when a new one arrives; each
            // state after loading replaces the whole graph.
            appViewModel.appState.collectLatest { state ->

                when (state) {
                    AppState.LoadingState -> {}
                    AppState.OnboardingState -> {
                        setBottomNavigationVisible(false)
                        navController.graph = navController.navInflater.inflate(R.navigation.onboarding_nav)
                    }
                    AppState.LoginRequiredState -> {
                        setBottomNavigationVisible(false)
                        navController.graph = navController.navInflater.inflate(R.navigation.name_nav)
                    }
                    AppState.ReadyState -> {
                        // Setting the main graph resets the back stack to its start destination;
                        // the tabs and listeners below are built for this graph.
                        navController.graph =  navController.navInflater.inflate(R.navigation.main_graph)

                        with(supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment) {
                            // This is the only place activeNavController is assigned, so code that
                            // reads it must run after ReadyState has been handled.
                            activeNavController = this.navController
                        }

                        // Initialize bottom navigation items
                        binding.bottomNavigation.isColored = true
                        // Tab index order is Home 0, road map 1, bag 2, wallet 3, profile 4. The
                        // badge and selectTab calls in this class use these indices.
                        navItems.clear()

                        navItems.add(NavItem(R.string.fragment_explore, R.drawable.ic_nav_home, R.drawable.ic_nav_home_selected, R.id.home_navigation))
                        navItems.add(NavItem(R.string.fragment_2, R.drawable.ic_nav_route, R.drawable.ic_nav_route_selected, R.id.road_map_navigation, true))
                        navItems.add(NavItem(R.string.fragment_my_bag, R.drawable.ic_nav_basket, R.drawable.ic_nav_basket_selected, R.id.bag_navigation))
                        navItems.add(NavItem(R.string.my_wallet, R.drawable.ic_nav_wallet, R.drawable.ic_nav_wallet_selected, R.id.my_wallet_navigation, true))
                        navItems.add(NavItem(R.string.fragment_5, R.drawable.ic_nav_profile, R.drawable.ic_nav_profile_selected, R.id.profile_navigation, true))

                        binding.bottomNavigation.setItems(navItems)
                        binding.bottomNavigation.isSelectedBackgroundVisible = true

                        ResourcesCompat.getFont(this@MainActivity, R.font.montserrat_bold)?.let {
                            binding.bottomNavigation.setTitleTypeface(it)
                        }

                        // Bind navigators
                        val listener = BottomNavListener(binding.bottomNavigation,
                            {
                                setBottomNavigationVisible(false)
                                activeNavController.navigate(R.id.action_global_login_navigation)
                            }, activeNavController)
                        // The lambda hides the bar and navigates to the global login action;
                        // BottomNavListener decides when it runs.
                        binding.bottomNavigation.setOnTabSelectedListener(listener)

                        // Update bottom navigation items based on current backstack
                        val reference = WeakReference(binding.bottomNavigation)
                        // Keeps the selected tab in line with the current destination as the back
                        // stack changes, holding the bar through a WeakReference.
                        val graphSyncListener = NavGraphSyncListener(reference, activeNavController, navItems,
                            binding.bottomNavigation)
                        activeNavController.addOnDestinationChangedListener(graphSyncListener)

                        // Check for bottom tab to navigate to
                        val navIndex = intent.getIntExtra("bottom_navigation_item", -1)
                        // Applies a tab asked for by the launch intent (for example 2 from
                        // openBag) after the tabs exist; selectTab would have no tab to pick
                        // earlier.
                        if (navIndex != -1) {
                            binding.bottomNavigation.selectTab(navIndex, true)
                        }

                        // Fetches unread chat status once on ReadyState, without the forced flag
                        // that push messages use.
                        chatNotificationViewModel.fetchUnreadMessagesStatus(false)

                        with(profileViewModel) {
                            val livedata = this.bagCount
                            // Seeds the badge from stored prefs, then bagCountListener keeps it
                            // current when the stored count changes.
                            livedata.value = prefsDataSource.getInt2("PREFS_KEY_BAG_COUNT")
                            prefsDataSource.addListener(bagCountListener)
                            // A null count leaves the badge as is; 0 clears it, and 3 shows "3" on
                            // the bag tab.
                            livedata.observe(this@MainActivity) { count ->
                                if (count != null) {
                                    binding.bottomNavigation.setBadge(
                                        2, if (count > 0) count.toString() else ""
                                    )
                                }
                            }
                        }

                        // Sends the system's notification permission state to the profile view
                        // model each time ReadyState is handled.
                        profileViewModel.sendNotificationsConfig(NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled())

                        KeyboardVisibilityEvent.setEventListener(this@MainActivity, KeyboardListener(this@MainActivity))

                        // Each non-null status both updates the badge on tab 3 and may open the
                        // chat prompt.
                        chatNotificationViewModel.unreadStatus.observe(this@MainActivity) { status ->
                            Timber.d("MainActivity Unread chat status changed $status")
                            // For unread messages the badge shows the sum over all rooms: counts
                            // of 2 and 3 give "5". Any other status gives 0, which clears the
                            // badge.
                            val unreadCount = when (status) {
                                is ChatUnreadStatus.PendingReservations -> status.pendingCount
                                is ChatUnreadStatus.UnreadMessages -> status.unreadCounts.values.sum()
                                else -> 0
                            }
                            binding.bottomNavigation.setBadge(3, if (unreadCount > 0) unreadCount.toString() else "")
                            if (status != null) {
                                // Skip the prompt while a chat screen is already shown
                                if (activeNavController.currentDestination?.id != R.id.chatFragment
                                    && activeNavController.currentDestination?.id != R.id.fragmentChatRooms
                                    && activeNavController.currentDestination?.id != R.id.fragmentChatRooms2
                                    && activeNavController.currentDestination?.id != R.id.chatTicketsFragment
                                ) {
                                    KeyboardUtils.hideKeyboard(this@MainActivity)
                                    // The result listener is set before the dialog is shown, so
                                    // its REQUEST_CHAT_DIALOG result reaches
                                    // ChatDialogResultListener.
                                    supportFragmentManager.setFragmentResultListener(
                                        "REQUEST_CHAT_DIALOG",
                                        this@MainActivity,
                                        ChatDialogResultListener(this@MainActivity)
                                    )
                                    val fragment = ChatNotificationFragment()
                                    val arguments = Bundle()
                                    arguments.putParcelable("status", status)
                                    fragment.arguments = arguments
                                    fragment.show(supportFragmentManager, "ChatNotificationFragment")
                                }
                            }
                        }

                        chatNotificationViewModel.showBagDialog.observe(this@MainActivity) { showBagDialog ->
                            if (showBagDialog) {
                                // The tag lookup stops a second bag sheet from stacking when
                                // showBagDialog emits true again while one is open.
                                if (supportFragmentManager.findFragmentByTag("CheckoutBagBottomSheetFragment") == null) {
                                    val fragment = CheckoutBagBottomSheetFragment()
                                    // Logged-in users go to checkout with the chosen tickets and
                                    // count. Other users go to login, and the checkout choice is
                                    // not carried there.
                                    fragment.checkoutButtonListener = { tickets, count ->
                                        if (SecurePrefsDataSource.isUserLoggedIn()) {
                                            navController.navigate(CheckoutNavigationAction(tickets, count))
                                        } else {
                                            navController.navigate(R.id.action_global_login_navigation)
                                        }
                                    }
                                    fragment.show(supportFragmentManager, "CheckoutBagBottomSheetFragment")
                                }
                            }
                        }

                        // Results posted under "checkoutKey" go to CheckoutResultListener while
                        // this activity is at least started.
                        supportFragmentManager.setFragmentResultListener(
                            "checkoutKey",
                            this@MainActivity,
                            CheckoutResultListener(this@MainActivity)
                        )
                    }
                }
            }
        }

        // Called after the collector is set up; the collector only starts collecting once the
        // activity is started.
        appViewModel.init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeepLinkEvent(event: DeepLinkEvent?) {
        event?.let {
            val url = it.url
            if (url.isNotBlank()) {
                val deepLink = Uri.parse(url)
                Timber.wtf("onDeepLinkEvent $deepLink")
                deepLink?.let { uri ->
                    pendingDeepLink = uri
                    handleIntentData()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotificationEvent?) {
        event?.let { model ->

            val isChatNotification = model.pushMessageUrl?.let {
                // A URL that does not parse counts as not chat, and a null pushMessageUrl also
                // falls through to false, so such pushes get a banner.
                try {
                    URL(it).path.contains("/chat")
                } catch (ex: Exception) {
                    false
                }
            } ?: false

            if (isChatNotification) {
                chatNotificationViewModel.fetchUnreadMessagesStatus(true)
            } else {
                // The Sneaker is configured through its properties first; the view below is then
                // built from those values.
                val sneaker = Sneaker(this)
                // The banner is added to the window's decor view, so it draws above the fragment
                // content.
                sneaker.parentView = window?.decorView as ViewGroup
                sneaker.title = getString(R.string.app_name).uppercase(Locale.getDefault())
                sneaker.message = model.confirmationMessage
                val sneakerContext = sneaker.context
                sneaker.backgroundColor = ContextCompat.getColor(sneakerContext, R.color.colorPrimaryDark)
                // Light text on the banner's dark background.
                sneaker.titleColor = ContextCompat.getColor(sneakerContext, R.color.app_yellow)
                sneaker.messageColor = ContextCompat.getColor(sneakerContext, R.color.white)
                sneaker.icon = ContextCompat.getDrawable(sneakerContext, R.drawable.ic_app_icon)
                sneaker.marginDp = 16
                sneaker.cornerRadius = 24
                sneaker.typeface = ResourcesCompat.getFont(sneakerContext, R.font.montserrat_bold)

                val parent = sneaker.parentView
                if (parent != null) {
                    // -1000 marks a Sneaker value that was not set
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // With marginDp 16 on a density 2.0 screen, the margin is 32 px on the left,
                    // right and bottom and 64 px on top.
                    if (sneaker.marginDp != -1000) {
                        val margin = dpToPx(sneaker.marginDp)
                        layoutParams.setMargins(margin, margin * 2, margin, margin)
                    }
                    val sneakerView = sneaker.sneakerView
                    sneakerView.elevation = 6f
                    sneakerView.layoutParams = layoutParams
                    sneakerView.orientation = LinearLayout.HORIZONTAL
                    sneakerView.gravity = Gravity.CENTER_VERTICAL
                    // setPadding takes raw pixels, so this padding does not scale with screen
                    // density, unlike the dp-based values.
                    sneakerView.setPadding(32, 16, 32, 16)
                    val backgroundColor = sneaker.backgroundColor
                    val cornerRadius = sneaker.cornerRadius
                    if (cornerRadius == -1000) {
                        sneakerView.setBackgroundColor(backgroundColor)
                    } else {
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.RECTANGLE
                        val radius = cornerRadius.toFloat()
                        // GradientDrawable takes four corners as x and y radius pairs, so eight
                        // equal values round every corner by cornerRadius pixels.
                        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                        drawable.setColor(backgroundColor)
                        sneakerView.background = drawable
                    }

                    val icon = sneaker.icon
                    // Converted once here and used for both the width and the height of the icon.
                    val iconSize = dpToPx(sneaker.iconSizeDp)
                    val title = sneaker.title
                    val titleColor = sneaker.titleColor
                    val message = sneaker.message
                    val messageColor = sneaker.messageColor
                    val typeface = sneaker.typeface

                    val container = LinearLayout(sneakerView.context)
                    container.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    container.orientation = LinearLayout.VERTICAL
                    val titleRow = LinearLayout(sneakerView.context)
                    val rowParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    titleRow.layoutParams = rowParams
                    titleRow.orientation = LinearLayout.HORIZONTAL
                    titleRow.gravity = Gravity.CENTER_VERTICAL
                    if (icon != null) {
                        val iconView = AppCompatImageView(sneakerView.context)
                        iconView.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                        iconView.setImageDrawable(icon)
                        iconView.isClickable = false
                        titleRow.addView(iconView)
                    }
                    // An empty title leaves the row with only the icon; the row is still added to
                    // the container.
                    if (title.isNotEmpty()) {
                        val titleView = TextView(sneakerView.context)
                        titleView.layoutParams = rowParams
                        titleView.gravity = Gravity.CENTER_VERTICAL
                        titleView.textSize = 14f
                        titleView.text = title
                        titleView.isClickable = false
                        titleView.setPadding(dpToPx(24), 0, dpToPx(32), 0)
                        if (titleColor != -1000) {
                            titleView.setTextColor(titleColor)
                        }
                        if (typeface != null) {
                            titleView.typeface = typeface
                        }
                        titleRow.addView(titleView)
                    }
                    container.addView(titleRow)
                    if (message.isNotEmpty()) {
                        val messageView = TextView(sneakerView.context)
                        messageView.setSingleLine(false)
                        messageView.layoutParams = rowParams
                        messageView.gravity = Gravity.CENTER_VERTICAL
                        messageView.textSize = 12f
                        messageView.text = message
                        messageView.isClickable = false
                        // Bottom padding of 26 dp is added only when a title is shown above the
                        // message.
                        messageView.setPadding(
                            dpToPx(32),
                            0,
                            dpToPx(32),
                            if (title.isNotEmpty()) dpToPx(26) else 0
                        )
                        if (messageColor != -1000) {
                            messageView.setTextColor(messageColor)
                        }
                        if (typeface != null) {
                            messageView.typeface = typeface
                        }
                        container.addView(messageView)
                    }
                    sneakerView.addView(container)
                    sneakerView.setOnClickListener(sneaker)

                    // An existing mainLayout in the decor view is passed to dismissLayout before
                    // the new banner is added.
                    val mainLayout = parent.findViewById<LinearLayout>(R.id.mainLayout)
                    if (mainLayout != null) {
                        sneaker.dismissLayout(mainLayout, false)
                    }
                    // Index 0 places the banner first among the decor view's children.
                    parent.addView(sneaker.sneakerView, 0)
                    sneaker.sneakerView.startAnimation(AnimationUtils.loadAnimation(sneakerContext, R.anim.enter_from_left))
                    // The hide is posted on the main looper after durationMillis; a banner without
                    // autoHide stays until it is tapped or swiped.
                    if (sneaker.autoHide) {
                        Handler(Looper.getMainLooper()).postDelayed({ sneaker.hide() }, sneaker.durationMillis.toLong())
                    }
                    // A swipe on the banner calls SneakerDismissCallback; taps go to the Sneaker
                    // itself through the click listener set above.
                    sneaker.sneakerView.setOnTouchListener(
                        SwipeDismissListener(sneaker.sneakerView, SneakerDismissCallback(sneaker))
                    )
                }
            }
        }
    }

    /**
     * setIntent makes later getIntent calls read the new intent. Without it, the tab extra and
     * Branch data would come from the first launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        getIntent().apply {
            val navIndex = getIntExtra("bottom_navigation_item", -1)
            if (navIndex != -1) {
                binding.bottomNavigation.selectTab(navIndex, true)
            }
        }

        // Branch starts a new session, reading this intent's link, only when the intent asks it to.
        getIntent().putExtra("branch_force_new_session", true)
        // reInit on the same branchListener handles the new intent's link while the existing
        // session is in use.
        val sessionBuilder = Branch.sessionBuilder(this)
        sessionBuilder.withCallback(branchListener)
        sessionBuilder.reInit()
    }

    /**
     * Registration here matches the unregistration in onStop, so events and location updates
     * arrive only while the activity is started.
     */
    override fun onStart() {
        super.onStart()
        requestLocationUpdates()
        // EventBus throws if the same subscriber is registered twice, which is why onStop has to
        // unregister both subscribers.
        EventBus.getDefault().register(this)
        EventBus.getDefault().register(logoutEventListener)

        val sessionBuilder = Branch.sessionBuilder(this)
        sessionBuilder.withCallback(branchListener)
        sessionBuilder.withData(intent?.data)
        sessionBuilder.init()
    }

    /**
     * Stops whichever update kind the tracker started, fused or legacy; fields that are null are
     * skipped.
     */
    override fun onStop() {
        super.onStop()
        locationTracker.run {
            fusedCallback?.let { fusedClient?.removeLocationUpdates(it) }
            legacyListener?.let { locationManager?.removeUpdates(it) }
        }
        EventBus.getDefault().unregisterSelf()
        // Unregister the logout listener only when it is registered
        val eventBus = EventBus.getDefault()
        // Checks under the bus lock, so unregister is called only for a listener that is
        // registered, since EventBus logs a warning for unknown subscribers.
        val isRegistered = synchronized(eventBus) {
            eventBus.isRegistered(logoutEventListener)
        }
        if (isRegistered) {
            EventBus.getDefault().unregister(logoutEventListener)
        }
    }

    private fun EventBus.unregisterSelf() {
        unregister(this@MainActivity)
    }

    /**
     * Every resume shows a restart snackbar for a downloaded flexible update and checks again
     * whether an update must be started.
     */
    override fun onResume() {
        super.onResume()

        // The snackbar stays until acted on, and its RESTART action is handled by
        // ActivityClickListener.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            // Install status 11: the update has been downloaded and waits for a restart
            if (appUpdateInfo.installStatus() == 11) {
                val snackbar = Snackbar.make(
                    findViewById<View>(R.id.eventsScreenCoordinatorLayout),
                    "An update has just been downloaded.",
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    setAction("RESTART", ActivityClickListener(this@MainActivity))
                    setActionTextColor(
                        ResourcesCompat.getColor(resources, R.color.app_yellow, context.theme)
                    )
                }
                snackbar.show()
            }
        }

        determineIfUpdateIsRequired()

        // The old registration is removed before a new one is made, so at most one Firestore
        // snapshot listener is active.
        deployStateRegistration?.remove()
        deployStateRegistration = FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("deploy_state").addSnapshotListener(DeployStateListener(this))

        // Runs only in ReadyState, when activeNavController exists. If the state becomes ready
        // after this resume, the listener is added at the next resume.
        if (appViewModel.appState.value == AppState.ReadyState && destinationListener == null) {
            destinationListener = DestinationChangeListener(this).also {
                activeNavController.addOnDestinationChangedListener(it)
            }
        }
    }

    /**
     * Undoes the listeners from onResume, so neither Firestore updates nor destination changes
     * reach this activity while it is paused.
     */
    override fun onPause() {
        super.onPause()
        deployStateRegistration?.remove()
        deployStateRegistration = null
        destinationListener?.let { activeNavController.removeOnDestinationChangedListener(it) }
        destinationListener = null
    }

    override fun onLocationDirectionClicked() {
        requestLocationUpdates()
    }

    /**
     * Before ReadyState the fallback branch returns, since it reads activeNavController. A link that
     * is not consumed stays in pendingDeepLink.
     */
    fun handleIntentData() {
        // Does nothing when no link is pending; all branches below read the local copy, so
        // clearing the field does not affect them.
        val deepLink = pendingDeepLink ?: return
        Timber.d("Deep Link handle $deepLink")
        val path = deepLink.path

        val matchedType = path?.takeIf(String::isNotBlank)?.let { p ->
            TelrarenDeepLinks.values().firstOrNull { type ->
                p.contains(type.path, ignoreCase = true)
            }
        }

        // The first enum entry whose path appears anywhere in the URI path wins, ignoring case.
        // When paths overlap, entries declared earlier take precedence, and an unmatched link
        // stays pending.
        if (matchedType == null) return
        when (matchedType) {
            // The link is cleared before the code is checked, so a link without confirmationCode
            // is dropped, not retried.
            TelrarenDeepLinks.EMAIL -> {
                if (pendingDeepLink == null) return
                pendingDeepLink = null
                val confirmationCode = deepLink.getQueryParameter("confirmationCode") ?: return
                // A confirmation already running means this link is dropped, so one job runs at a
                // time.
                if (profileViewModel.job?.isActive == true) return
                profileViewModel.confirmUpdateEmailUserAttributes(confirmationCode)
                    .observe(this) { success ->
                        if (success) {
                            homeViewModel.analyticsLogger.logEmailConfirmed()
                            ConfirmationBottomSheetFragment.newInstance(getString(R.string.confirm_email_success))
                                .show(supportFragmentManager, "ConfirmationBottomSheet")
                        } else {
                            showGenericError(null)
                        }
                    }
            }

            TelrarenDeepLinks.RATE_APP -> {
                pendingDeepLink = null
                RateAppFragment().show(supportFragmentManager, "RateAppFragment")
            }

            // The code is only stored in secure prefs; an absent code parameter drops the link
            // without storing anything.
            TelrarenDeepLinks.REFERRAL -> {
                pendingDeepLink = null
                val shareReferralCode = deepLink.getQueryParameter("code") ?: return
                SecurePrefsDataSource.instance.sharedPreferences.edit()
                    .putString("sharedReferralCode", shareReferralCode).apply()
            }

            else -> {
                // Before ReadyState the link stays pending.
                if (!this::activeNavController.isInitialized) return
                // already on the screen: do nothing
                if (activeNavController.currentDestination?.hasDeepLink(deepLink) == true) {
                    // The link stays pending here, because the screen it points to is already
                    // shown.
                    return
                }
                // Navigates only when the main graph declares a matching deep link; an unknown
                // link is logged and kept in pendingDeepLink.
                if (activeNavController.graph.hasDeepLink(deepLink)) {
                    pendingDeepLink = null
                    activeNavController.navigate(deepLink)
                } else {
                    Timber.w("Deep Link NOT handled $deepLink")
                }
            }
        }
    }

    /**
     * show and hide come from BottomNavigation; Navigator and the state handlers call this after
     * changing tabs or graphs.
     */
    fun setBottomNavigationVisible(visible: Boolean) {
        with(binding.bottomNavigation) { if (visible) show() else hide() }
    }

    /**
     * Pops one back stack entry when asked, then selects tab 0 and shows the bar; the logout
     * handler passes false.
     */
    fun selectHomeTab(popBackStack: Boolean) {
        if (popBackStack) {
            Navigation.findNavController(this, R.id.nav_host_container).popBackStack()
        }
        binding.bottomNavigation.selectTab(0, true)
        setBottomNavigationVisible(true)
    }

    /**
     * Starts an immediate update when the immediate type is allowed and updatePriority is at least
     * 4. Otherwise it starts a flexible update unless a cancel within the last day set a delay.
     */
    fun determineIfUpdateIsRequired() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            // Availability 2: an update is available; type 1 is immediate, type 0 is flexible
            if (appUpdateInfo.updateAvailability() == 2) {
                val immediateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))
                // A priority of 3 or lower, or an update that disallows the immediate type, falls
                // through to the flexible check.
                if (immediateAllowed && appUpdateInfo.updatePriority() >= 4) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            1,
                            this,
                            1234
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        Timber.e(e)
                    }
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                    val delayUntil = homeViewModel.prefsDataSource.getLong2("flexible_update_delay_timestamp")
                    // A missing timestamp or one already passed allows the flexible prompt; a
                    // cancel 6 hours ago still blocks it for 18 more hours.
                    if (delayUntil == null || delayUntil <= System.currentTimeMillis()) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                0,
                                this,
                                9483
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            Timber.e(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Without location permission nothing is requested and no error is shown; onStart and
     * onLocationDirectionClicked both call this.
     */
    fun requestLocationUpdates() {
        if (hasLocationPermission()) {
            Timber.d("MainActivity -> requestLocationUpdates register ")
            // Asks for high-accuracy updates about every 5 minutes (300000 ms), and only after
            // moving at least 3000 metres.
            LocationRequest.Builder(TimeUnit.MINUTES.toMillis(5))
                .setMinUpdateDistanceMeters(3000f)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY).build()
                .also { locationTracker.requestLocationUpdates(it, onLocationUpdate) }
        }
    }

    /**
     * Truncates toward zero: 16 dp at density 2.75 gives 44.0, and 3 dp at 1.5 gives 4.5, which
     * becomes 4.
     */
    private fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()
}
