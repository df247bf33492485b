package com.telraren

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.pelrivel.PopularEventsAdapter
import com.google.gson.JsonParser
import com.telraren.events.search.adapters.PagedSearchEventAdapter
import androidx.preference.PreferenceManager
import com.appyvet.materialrangebar.RangeBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.telraren.events.home.adapters.EventBannersAdapter
import com.telraren.events.home.adapters.EventsAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.Locale

/** Explore (E1-E11): the feed, banners, favourites, genres, filters, locations, search, tutorial. */
@RunWith(AppTestRunner::class)
class ExploreTest {
    private val server = AppStart.server()
    private val phone = "+40721000111"

    @After
    fun stop() = server.stop()

    private fun feed(activity: MainActivity): RecyclerView? = activity.findViewById(R.id.rv_events_all)

    /** The names of the events the feed holds, in its order. */
    private fun feedEvents(activity: MainActivity): List<String?> =
        (feed(activity)?.adapter as HomeEventsAdapter?)?.currentList.orEmpty()
            .filterIsInstance<HomeListItem.EventListItem>().map { it.event.name }

    private fun feedItems(activity: MainActivity) = (feed(activity)!!.adapter as HomeEventsAdapter).currentList.orEmpty()
        .filter { it !is HomeListItem.TopHeaderListItem && it !is HomeListItem.EventBannersListItem && it !is HomeListItem.ExperienceTypesListItem }

    /** Explore as a guest near Bucharest (the stand-in places this machine's address there). */
    private fun explore(): MainActivity {
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        AppStart.waitFor("the feed") { feedEvents(activity).isNotEmpty() }
        return activity
    }

    /** The feed's card of the event named [name], scrolled into view. */
    private fun card(activity: MainActivity, name: String): View {
        val feed = feed(activity)!!
        val position = (feed.adapter as HomeEventsAdapter).currentList!!
            .indexOfFirst { (it as? HomeListItem.EventListItem)?.event?.name == name }
        feed.scrollToPosition(position)
        AppStart.waitFor("the card of $name") { feed.findViewHolderForAdapterPosition(position) != null }
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun signedIn(): JsonObject {
        val account = server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        return account
    }

    @Test
    fun `E1 the feed shows the recommended events, paged`() {
        // Ten more events in Bucharest make a second page of the feed (ten a page).
        val concert = server.list("events")[0].asJsonObject
        for (id in 1..10) server.list("events").add(concert.deepCopy().apply {
            addProperty("id", 900 + id)
            addProperty("name", "Concert $id")
            addProperty("startDate", concert.get("startDate").asLong + id * 3600_000L)
        })
        AppStart.returningUser(server)
        val activity = explore()
        // Within 50 km of Bucharest, soonest first: the seed's two events there, then the ten.
        assertEquals(listOf("Summer Concert") + (1..9).map { "Concert $it" }, feedEvents(activity))
        val feed = feed(activity)!!
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        AppStart.waitFor("the second page") { feedEvents(activity).size == 12 }
        assertEquals(listOf("Concert 10", "City Marathon"), feedEvents(activity).takeLast(2))
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        AppStart.waitFor("the last card") { AppStart.texts(feed).contains("City Marathon") }
    }

    @Test
    fun `E2 the banners carousel shows the server's banners and opens their events`() {
        AppStart.returningUser(server)
        val activity = explore()
        val pager = activity.findViewById<ViewPager2>(R.id.vp_events_banners)
        assertEquals(listOf(101, 104), (pager.adapter as EventBannersAdapter).currentList.map { it.eventId })
        val texts = AppStart.texts(pager)
        assertTrue(texts.containsAll(listOf("Summer Concert", "The bands of the summer, live in Bucharest", "Tickets from 120 RON")))
        val pages = pager.getChildAt(0) as RecyclerView
        // A tap within a second of the last is dropped (setSafeOnClickListener): the user waits a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(R.id.eventDetailsFragment, activity.destination())
        assertEquals(101L, activity.host().navController.currentBackStackEntry!!.arguments!!.getLong("eventId"))
    }

    @Test
    fun `E3 a signed-in user favourites an event on the server and takes it back`() {
        val account = signedIn()
        val activity = explore()
        card(activity, "Summer Concert").findViewById<View>(R.id.iv_event_favorite).performClick()
        AppStart.waitFor("the favourite kept") { account.has("favoriteEvents") && account.getAsJsonArray("favoriteEvents").size() == 1 }
        assertEquals(101, account.getAsJsonArray("favoriteEvents")[0].asInt)
        card(activity, "Summer Concert").findViewById<View>(R.id.iv_event_favorite).performClick()
        AppStart.waitFor("the favourite gone") { account.getAsJsonArray("favoriteEvents").isEmpty }
    }

    @Test
    fun `E3 a guest's heart is put back and the login flow opens`() {
        AppStart.returningUser(server)
        val activity = explore()
        val event = (feed(activity)!!.adapter as HomeEventsAdapter).currentList!!
            .filterIsInstance<HomeListItem.EventListItem>().first().event
        card(activity, "Summer Concert").findViewById<View>(R.id.iv_event_favorite).performClick()
        AppStart.waitFor("the login flow") { activity.destination() == R.id.fragmentLoginAction }
        assertEquals(false, event.favorite)
    }

    @Test
    fun `E4 picking a genre on home narrows the feed and keeps it on the account`() {
        val account = signedIn()
        val activity = explore()
        assertEquals(listOf("Summer Concert", "City Marathon"), feedEvents(activity))
        val chip = { name: String -> activity.findViewById<RecyclerView>(R.id.rv_experience_types).let { genres ->
            (0 until genres.childCount).map { genres.getChildAt(it) as TextView }.first { it.text == name } } }
        chip("Sport").performClick()
        AppStart.waitFor("the Sport events") { feedEvents(activity) == listOf("City Marathon") }
        AppStart.waitFor("the account's genres") { account.getAsJsonArray("favoriteExperiences")?.toString() == "[3]" }
        // Sport went first; the chips it passed toggle their own genre: Concerts on, then Sport off.
        chip("Concerts").performClick()
        AppStart.waitFor("Concerts and Sport") { account.getAsJsonArray("favoriteExperiences").map { it.asInt }.sorted() == listOf(1, 3) }
        AppStart.waitFor("the Concerts and Sport events") { feedEvents(activity).toSet() == setOf("Summer Concert", "City Marathon") }
        assertTrue(chip("Concerts").isSelected)
        chip("Sport").performClick()
        AppStart.waitFor("the Concerts events") { feedEvents(activity) == listOf("Summer Concert") }
        AppStart.waitFor("Concerts alone") { account.getAsJsonArray("favoriteExperiences").toString() == "[1]" }
        assertFalse(chip("Sport").isSelected)
    }

    @Test
    fun `E5 the filter drawer's price range and clear apply to the feed`() {
        AppStart.returningUser(server)
        val activity = explore()
        activity.findViewById<View>(R.id.iv_events_filter_icon).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.home_drawer_layout)
        val count = activity.findViewById<TextView>(R.id.tv_events_match_value)
        AppStart.waitFor("the drawer and its count") { drawn(drawer).isDrawerOpen(GravityCompat.END) && count.text == "2" }
        assertTrue(AppStart.texts(drawer).containsAll(listOf("Concerts", "Sport", "Bucharest")))
        // The user drags the price's right pin down to 100 RON (ticks of 10 from 0).
        val price = activity.findViewById<RangeBar>(R.id.rangeBarPrice)
        drag(price, price.rightPinXPosition, price.leftLineSide + (price.rightLineSide - price.leftLineSide) * 10 / 50)
        AppStart.waitFor("the cheaper events") { feedEvents(activity) == listOf("City Marathon") && count.text == "1" }
        activity.findViewById<View>(R.id.filterClearButton).performClick()
        AppStart.waitFor("the whole feed again") { feedEvents(activity) == listOf("Summer Concert", "City Marathon") }
        activity.findViewById<View>(R.id.filter_done_button).performClick()
        AppStart.waitFor("the drawer closed") { !drawn(drawer).isDrawerVisible(GravityCompat.END) }
    }

    /** [view] after a frame of the screen is drawn (the host draws none), which moves a drawer's slide on. */
    private fun <V : View> drawn(view: V): V {
        val root = view.rootView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        return view
    }

    private fun drag(view: View, fromX: Float, toX: Float) {
        val y = view.height / 2f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
    }

    @Test
    fun `E8 without location the feed's card opens the app's settings, and goes once location is allowed`() {
        AppStart.returningUser(server)
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = app.get()
        AppStart.waitFor("the feed") { feedEvents(activity).isNotEmpty() }
        assertTrue(feedItems(activity).first() is HomeListItem.LocationPermissionListItem)
        activity.findViewById<View>(R.id.btn_goToSettings).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
        // In the settings the user allows location, then comes back.
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.pause().stop().restart().resume()
        AppStart.waitFor("the card gone") { feedItems(activity).none { it is HomeListItem.LocationPermissionListItem } }
    }

    @Test
    fun `E11 the home tutorial shows on the first visit until the user closes it`() {
        AppStart.returningUser(server)
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit().putBoolean("homeTutorialAlreadySeen", false).commit()
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = app.get()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        val home = activity.screen()
        AppStart.waitFor("the tutorial") { home.childFragmentManager.findFragmentByTag("HomeTutorialFragment") != null }
        val tutorial = home.childFragmentManager.findFragmentByTag("HomeTutorialFragment") as DialogFragment
        AppStart.waitFor("its first page") { tutorial.requireView().findViewById<View>(R.id.btn_close)?.isShown == true }
        tutorial.requireView().findViewById<View>(R.id.btn_close).performClick()
        AppStart.waitFor("the tutorial closed") { home.childFragmentManager.findFragmentByTag("HomeTutorialFragment") == null }
        app.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, home.childFragmentManager.findFragmentByTag("HomeTutorialFragment"))
    }

    @Test
    fun `E9 search shows popular searches, then the events matching the text nearest first`() {
        server.accounts.create("+40721000999", "secret12", "Bob").add("favoriteEvents", JsonParser.parseString("[105]"))
        AppStart.returningUser(server)
        val activity = explore()
        val search = openSearch(activity)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        AppStart.waitFor("the popular searches") { (list.adapter as? PopularEventsAdapter)?.events?.isNotEmpty() == true }
        // The most favourited event first, then the others soonest first.
        assertEquals(listOf("Seaside Festival", "Football Derby", "Summer Concert"),
            (list.adapter as PopularEventsAdapter).events.take(3).map { it.name })
        search.requireView().findViewById<SearchView>(R.id.search_view).setQuery("festival", false)
        // Brasov is nearer Bucharest than Constanta.
        AppStart.waitFor("the results") { searchResults(list) == listOf("Mountain Music Festival", "Seaside Festival") }
        AppStart.waitFor("a result's card") { AppStart.texts(list).contains("Mountain Music Festival") }
    }

    @Test
    fun `E9 a search with no match shows the empty view, a short one the popular searches`() {
        AppStart.returningUser(server)
        val search = openSearch(explore())
        val view = search.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        AppStart.waitFor("the popular searches") { (list.adapter as? PopularEventsAdapter)?.events?.isNotEmpty() == true }
        view.findViewById<SearchView>(R.id.search_view).setQuery("opera", false)
        AppStart.waitFor("the empty view") { view.findViewById<View>(R.id.empty_view).isShown }
        view.findViewById<SearchView>(R.id.search_view).setQuery("op", false)
        AppStart.waitFor("the popular searches again") {
            list.adapter is PopularEventsAdapter && list.isShown && !view.findViewById<View>(R.id.empty_view).isShown
        }
    }

    private fun openSearch(activity: MainActivity): Fragment {
        // A tap within a second of the last is dropped (setSafeOnClickListener): the user waits a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.iv_search_icon).performClick()
        AppStart.waitFor("the search screen") { activity.destination() == R.id.searchEventsFragment }
        AppStart.waitFor("its view") { activity.screen().view != null }
        return activity.screen()
    }

    private fun searchResults(list: RecyclerView): List<String?>? =
        (list.adapter as? PagedSearchEventAdapter)?.currentList?.map { it.name }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `E6 a place added from the filter brings its events into the feed, as far as its radius, with the current location off or on`() {
        AppStart.returningUser(server)
        val activity = explore()
        val drawer = openFilter(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.gbFilterAddLocation).performClick()
        AppStart.waitFor("the places screen") { activity.destination() == R.id.filterLocationsFragment }
        // The screen asks for location; the user refuses.
        answerLocation(activity, false)
        val places = activity.screen().requireView()
        places.findViewById<SearchView>(R.id.tv_search_locations).setQuery("Cl", false)
        val rows = places.findViewById<RecyclerView>(R.id.rv_locations)
        AppStart.waitFor("Cluj among the places found") { AppStart.texts(rows).contains("Cluj-Napoca, Romania") }
        placeRow(rows, "Cluj-Napoca, Romania").findViewById<View>(R.id.iv_location_right_icon).performClick()
        AppStart.waitFor("the place kept") { AppStart.texts(rows).contains("Cluj-Napoca") }
        places.findViewById<View>(R.id.btn_location_back_top).performClick()
        AppStart.waitFor("Explore with Cluj's events") {
            activity.destination() == R.id.homeFragment && feedEvents(activity) == listOf("Summer Concert", "Hamlet", "City Marathon")
        }
        // The place's row in the drawer opens it again, Cluj's radius open: the user widens it to 200 km, then
        // edits the places and turns the current location off.
        val edit = reopen(activity, drawer)
        val radius = { placeRow(edit, "Cluj-Napoca").findViewById<RangeBar>(R.id.range_bar_distance) }
        AppStart.waitFor("the places loaded") { !activity.screen().requireView().findViewById<View>(R.id.loadingView).isShown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppStart.waitFor("Cluj's radius") { radius().isShown }
        radius().setSeekPinByIndex(4)
        AppStart.waitFor("Cluj at 200 km") { AppStart.texts(edit).any { it.contains("200 km") } }
        AppStart.screenshot(activity, "filter-place-radius")
        editPlaces(edit, R.id.btn_locations_edit_bottom)
        edit.scrollToPosition(0)
        AppStart.waitFor("the current location's row") { AppStart.texts(edit).contains("Bucharest") }
        placeRow(edit, "Bucharest").findViewById<View>(R.id.switch_view_enable_disable_location).performClick()
        AppStart.waitFor("the question") { dialog(activity, "TurnOffLocationDialog") != null }
        AppStart.screenshot(dialog(activity, "TurnOffLocationDialog")!!, "turn-off-location")
        dialog(activity, "TurnOffLocationDialog")!!.requireView().findViewById<View>(R.id.turnOffCurrentLocationButton).performClick()
        editPlaces(edit, R.id.btn_locations_done_bottom)
        activity.screen().requireView().findViewById<View>(R.id.btn_location_back_top).performClick()
        AppStart.waitFor("Explore with the events within 200 km of Cluj") {
            activity.destination() == R.id.homeFragment && feedEvents(activity) == listOf("Hamlet", "Mountain Music Festival")
        }
        // Again, to remove Cluj: the current location, the last place left, comes back on.
        val again = reopen(activity, drawer)
        editPlaces(again, R.id.btn_locations_edit_bottom)
        again.scrollToPosition(0)
        AppStart.waitFor("Cluj's row") { AppStart.texts(again).contains("Cluj-Napoca") }
        placeRow(again, "Cluj-Napoca").findViewById<View>(R.id.iv_location_right_icon).performClick()
        editPlaces(again, R.id.btn_locations_done_bottom)
        AppStart.waitFor("Cluj gone") { !AppStart.texts(again).contains("Cluj-Napoca") && again.findViewById<View>(R.id.btn_locations_edit_bottom) != null }
        activity.screen().requireView().findViewById<View>(R.id.btn_location_back_top).performClick()
        AppStart.waitFor("Explore without Cluj's events") {
            activity.destination() == R.id.homeFragment && feedEvents(activity) == listOf("Summer Concert", "City Marathon")
        }
    }

    /** Cluj's row in the drawer opens the places screen; the user refuses location. */
    private fun reopen(activity: MainActivity, drawer: DrawerLayout): RecyclerView {
        AppStart.waitFor("Cluj in the drawer") { AppStart.texts(drawn(drawer)).contains("Cluj-Napoca") }
        placeRow(activity.findViewById(R.id.rvFilterLocationGeneralRecyclerList), "Cluj-Napoca").performClick()
        AppStart.waitFor("the places screen") { activity.destination() == R.id.filterLocationsFragment }
        answerLocation(activity, false)
        return activity.screen().requireView().findViewById(R.id.rv_locations)
    }

    /** Taps the places list's Edit or Done button, found at its end. */
    private fun editPlaces(list: RecyclerView, button: Int) {
        AppStart.waitFor("the button") {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.findViewById<View>(button) != null
        }
        list.findViewById<View>(button).performClick()
        AppStart.waitFor("the list changed") { list.findViewById<View>(button) == null }
    }

    private fun dialog(activity: MainActivity, tag: String) =
        activity.screen().childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Taps the filter icon and waits for the drawer and its count. */
    private fun openFilter(activity: MainActivity): DrawerLayout {
        activity.findViewById<View>(R.id.iv_events_filter_icon).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.home_drawer_layout)
        AppStart.waitFor("the drawer") { drawn(drawer).isDrawerOpen(GravityCompat.END) }
        return drawer
    }

    private var answered: Any? = null

    /** The user's answer to the screen's location request. */
    private fun answerLocation(activity: MainActivity, allow: Boolean) {
        AppStart.waitFor("the location request") { shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadowOf(activity).lastRequestedPermission
        answered = request
        if (allow) shadowOf(PassesApplication.instance).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Through Android's permission screen, whose answer ends the request: one left open makes Android refuse
        // the next at once, and the places screen then loaded its list twice (under load, over the user's edits).
        val screen = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, Intent(screen)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row of [list] that shows [text]. */
    private fun placeRow(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppStart.texts(it).contains(text) }

    @Test
    fun `E7 a new current location found in the background moves the feed there`() {
        AppStart.returningUser(server)
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(Geocoder(PassesApplication.instance)).setFromLocation(listOf(Address(Locale.getDefault()).apply { locality = "Cluj-Napoca" }))
        val activity = explore()
        assertEquals(listOf("Summer Concert", "City Marathon"), feedEvents(activity))
        // The device's location provider reports the user in Cluj-Napoca.
        val manager = activity.getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.FUSED_PROVIDER).apply { latitude = 46.7712; longitude = 23.6236 })
        AppStart.waitFor("the feed around Cluj") { feedEvents(activity) == listOf("Hamlet") }
        AppStart.waitFor("the location found card") {
            feed(activity)!!.scrollToPosition(0)
            activity.findViewById<View>(R.id.closeButton)?.isShown == true
        }
        activity.findViewById<View>(R.id.closeButton).performClick()
        AppStart.waitFor("the card closed") { feedItems(activity).none { it is HomeListItem.LocationSearchListItem } }
    }

    @Test
    fun `E10 a genre on an event's details lists the events of that genre`() {
        AppStart.returningUser(server)
        val activity = explore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        card(activity, "City Marathon").performClick()
        AppStart.waitFor("the event's details") { activity.destination() == R.id.eventDetailsFragment }
        val details = activity.screen().requireView()
        AppStart.waitFor("its genre") { AppStart.texts(details).contains("Sport") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        textView(details, "Sport").performClick()
        AppStart.waitFor("the Sport events") { activity.destination() == R.id.eventsListFragment }
        val list = activity.screen().requireView()
        assertEquals("Sport", list.findViewById<TextView>(R.id.tv_events_title).text.toString())
        // The list runs on past the genre's last page, round again from its first.
        val events = { (list.findViewById<RecyclerView>(R.id.rv_events).adapter as EventsAdapter).currentList.orEmpty()
            .filterIsInstance<EventsAdapter.EventsListItem.EventItem>().map { it.event.name } }
        AppStart.waitFor("the genre's events") { events().isNotEmpty() }
        assertEquals(listOf("Football Derby", "City Marathon"), events().distinct())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewById<RecyclerView>(R.id.rv_events).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppStart.waitFor("the derby's details") { activity.destination() == R.id.eventDetailsFragment }
        assertEquals(106L, activity.host().navController.currentBackStackEntry!!.arguments!!.getLong("eventId"))
    }

    private fun textView(root: View, text: String): View = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { runCatching { textView(root.getChildAt(it), text) }.getOrNull() }
            ?: throw NoSuchElementException(text)
        else -> throw NoSuchElementException(text)
    }
}
