package com.telraren

import android.Manifest
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.events.holder.EventGalleryViewHolder
import app.events.holder.GalleryMediaViewHolder
import app.events.holder.LocationViewHolder
import app.events.holder.ScheduleRowHolder
import app.events.holder.SchedulerHolder
import app.events.holder.SimilarEventsHolder
import app.events.ui3.ActionHomeFragmentToEventDetailsFragment
import app.injection.ViewModelInjectorImpl
import branch.BranchServerStandIn
import calendar.CalendarStandIn
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.details.EventDetailsFragment
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.events.model.UserLocation
import com.telraren.events.view.GetCoinsDialog
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.activities.VimeoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.Coins
import server.StandInServer
import java.time.Duration
import kotlin.concurrent.thread

/** D1-D12: an event's details screen and what it offers. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    private val database get() = (PassesApplication.instance.appComponent as ViewModelInjectorImpl).databaseProvider.get()

    private fun guest(): MainActivity {
        AppStart.returningUser(server)
        detailsTutorialSeen()
        return AppStart.launch()
    }

    private fun ticketCount(holder: TicketViewHolder) = holder.binding.ticket.textFour.text.toString()

    /** The host resolves [intent] to an app, as a device with such an app does. */
    private fun appFor(intent: Intent) {
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "host.app"; name = "host.app.Main" } }
        shadowOf(PassesApplication.instance.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun `D1 an event of Explore opens its details`() {
        val activity = guest()
        val screen = openDetails(activity, 101)
        assertEquals("Summer Concert", screen.binding.tvEventDetailsTitle.text.toString())
        val texts = AppStart.texts(screen.binding.rvEventsDetails)
        assertTrue(texts.toString(), texts.containsAll(listOf("Summer Concert", "Concerts",
            "An evening of live music in the open air, with three bands and a light show.")))
        assertEquals(listOf("Standing", "VIP"), screen.adapter.currentList
            .filterIsInstance<EventDetailsListItem.TicketListItem>().map { it.ticket.name })
        assertFalse(screen.binding.btnEventDetailsHealth.isShown)
        // The gallery's first picture, the video's, comes from the server.
        val gallery = (screen.holderOf { it is EventDetailsListItem.GalleryListItem } as EventGalleryViewHolder).pager.getChildAt(0) as RecyclerView
        AppStart.waitFor("the event's picture") {
            (gallery.findViewHolderForAdapterPosition(0) as GalleryMediaViewHolder?)?.imageView?.drawable is android.graphics.drawable.BitmapDrawable
        }
        AppStart.screenshot(activity, "details")
        // The festival shares the genre: it is the similar event.
        val similar = screen.holderOf { it is EventDetailsListItem.SimilarExperiencesListItem } as SimilarEventsHolder
        AppStart.waitFor("the similar events") { similar.eventsAdapter.itemCount == 1 }
        assertEquals("Mountain Music Festival", similar.eventsAdapter.currentList!![0]!!.name)
    }

    @Test
    fun `D1 the event's link opens its details`() {
        AppStart.returningUser(server)
        detailsTutorialSeen()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.links.example/eventDetails/?eventId=102"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        AppStart.waitFor("the details") { activity.destination() == R.id.eventDetailsFragment }
        val screen = activity.screen() as EventDetailsFragment
        AppStart.waitFor("the event") { screen.adapter.currentList.any { it is EventDetailsListItem.TicketListItem } }
        assertEquals("Hamlet", screen.binding.tvEventDetailsTitle.text.toString())
        // A sold-out package says so and offers no more tickets.
        val box = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Box" } as TicketViewHolder
        assertTrue(box.binding.ticket.groupFour.isVisible())
        assertTrue(AppStart.texts(box.itemView).contains(activity.getString(R.string.msg_tickets_sold_out)))
    }

    @Test
    fun `D1 an event held any day says the months its packages are for`() {
        // The concert held any day (no date), its standing tickets for March and April, its VIP seats for May.
        val concert = server.list("events")[0].asJsonObject
        concert.getAsJsonArray("dates")[0].asJsonObject.addProperty("startDate", 0)
        concert.getAsJsonArray("packages")[0].asJsonObject.add("availableMonths", JsonParser.parseString("[3, 4]"))
        concert.getAsJsonArray("packages")[1].asJsonObject.add("availableMonths", JsonParser.parseString("[5]"))
        val row = openDetails(guest(), 101).holderOf { it is EventDetailsListItem.SchedulerAnytimeListItem } as ScheduleRowHolder
        assertEquals("Available in Mar - May", row.binding.firstItem.subtitleText.text.toString())
    }

    @Test
    fun `D2 the gallery opens full screen and the event's video plays its widest file`() {
        val activity = guest()
        val screen = openDetails(activity, 101)
        val gallery = screen.holderOf { it is EventDetailsListItem.GalleryListItem } as EventGalleryViewHolder
        val pages = gallery.pager.getChildAt(0) as RecyclerView
        AppStart.waitFor("the gallery") { pages.findViewHolderForAdapterPosition(1) != null }
        // The video comes first, then the two pictures: the user taps the first picture.
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val galleryIntent = shadowOf(activity).nextStartedActivity
        assertEquals("com.telraren.events.details.GalleryPagerActivity", galleryIntent.component!!.className)
        assertEquals(1, galleryIntent.getIntExtra("extra.media.selection", -1))
        val fullScreen = Robolectric.buildActivity(Class.forName(galleryIntent.component!!.className) as Class<android.app.Activity>, galleryIntent).setup().get()
        AppStart.screenshot(fullScreen, "gallery")
        (pages.findViewHolderForAdapterPosition(0) as GalleryMediaViewHolder).playIcon.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VimeoActivity::class.java.name, play.component!!.className)
        assertEquals("https://vimeo.com/76979871", play.getStringExtra("video_id"))
        val player = Robolectric.buildActivity(VimeoActivity::class.java, play).setup().get()
        val view = player.findViewById<PlayerView>(R.id.gallery_video_player)
        AppStart.waitFor("the player") { view.isShown }
        assertEquals(server.url() + "videos/76979871-720.mp4", view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun `D2 a video with no playable file opens its page instead`() {
        val activity = guest()
        openDetails(activity, 104)
        val play = Intent(activity, VimeoActivity::class.java).putExtra("video_id", "https://vimeo.com/22439234")
        val player = Robolectric.buildActivity(VimeoActivity::class.java, play).setup().get()
        val web = player.findViewById<WebView>(R.id.vimeoView)
        AppStart.waitFor("the page") { web.isShown }
        assertEquals("https://vimeo.com/22439234", shadowOf(web).lastLoadedUrl)
        assertFalse(player.findViewById<View>(R.id.gallery_video_player).isShown)
    }

    @Test
    fun `D3 a guest's tickets go to the bag on the device, a signed-in user's to the account`() {
        val activity = guest()
        var screen = openDetails(activity, 101)
        var standing = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Standing" } as TicketViewHolder
        standing.binding.ticket.imageFour.performClick()
        standing.binding.ticket.imageFour.performClick()
        assertEquals("3", ticketCount(standing))
        standing.binding.ticket.textOne.performClick()
        AppStart.waitFor("the device's bag") { offMain { database.ticketDao().getAll() }?.size == 3 }
        assertTrue(offMain { database.ticketDao().getAll() }!!.all { it.id == 1001L })

        val account = signIn(server)
        screen = openDetails(AppStart.launch(), 101)
        standing = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Standing" } as TicketViewHolder
        standing.binding.ticket.imageFour.performClick()
        standing.binding.ticket.textOne.performClick()
        AppStart.waitFor("the account's bag") { account.has("bag") && account.getAsJsonArray("bag").size() == 2 }
        assertEquals("Ana Pop", account.getAsJsonArray("bag")[0].asJsonObject.getAsJsonObject("buyFor").get("name").asString)
        // The tickets bar counts the account's bag.
        AppStart.waitFor("the bar's count") { screen.requireActivity().findViewById<TextView>(R.id.tv_tickets_checkout_count)?.text == "2 tickets" }
    }

    @Test
    fun `D3 the count stays between one and the tickets left`() {
        signIn(server, coins = 40_000)
        val screen = openDetails(AppStart.launch(), 101)
        val vip = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "VIP" } as TicketViewHolder
        vip.binding.ticket.imageThree.performClick()
        assertEquals("1", ticketCount(vip))
        repeat(12) { vip.binding.ticket.imageFour.performClick() }
        // Ten VIP seats are left.
        assertEquals("10", ticketCount(vip))
        assertFalse(vip.binding.ticket.imageFour.isEnabled)
    }

    @Test
    fun `D4 buy now puts the tickets in the bag and opens the checkout, as the tickets bar's checkout does`() {
        val account = signIn(server, coins = 500)
        val activity = AppStart.launch()
        val screen = openDetails(activity, 101)
        val standing = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Standing" } as TicketViewHolder
        standing.binding.ticket.imageFour.performClick()
        tap(standing.binding.ticket.primaryButton)
        checkoutShows(activity, "Summer Concert", "Standing", 2)
        assertEquals(2, account.getAsJsonArray("bag").size())

        // Back on the details, with a race entry (500 coins) put in the bag meanwhile: the bar counts the
        // whole bag, and its Checkout opens it.
        BagSteps.add(server, 3001, "Ana Pop", ANA)
        activity.onBackPressedDispatcher.onBackPressed()
        // The user waits while the details and their bar come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppStart.waitFor("the bar's checkout") {
            activity.destination() == R.id.eventDetailsFragment && activity.findViewById<View>(R.id.btn_tickets_checkout)?.isShown == true &&
                activity.findViewById<TextView>(R.id.tv_tickets_checkout_count).text == "3 tickets"
        }
        tap(activity.findViewById(R.id.btn_tickets_checkout))
        checkoutShows(activity, "City Marathon", "Race entry", 3)
    }

    /** The checkout screen, its list holding [event]'s [ticket] among the bag's [count] tickets. */
    private fun checkoutShows(activity: MainActivity, event: String, ticket: String, count: Int) {
        AppStart.waitFor("the checkout") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        val view = activity.screen().requireView()
        AppStart.waitFor("its tickets") { AppStart.texts(view.findViewById(R.id.checkout_tickets_list)).containsAll(listOf(event, ticket)) }
        val total = view.findViewById<TextView>(R.id.tickets_count)
        AppStart.waitFor("the total") { total.text == activity.resources.getQuantityString(R.plurals.lbl_x_tickets, count, count) }
    }

    @Test
    fun `D5 not enough coins, then buy coins or go to the roadmap`() {
        signIn(server)
        val activity = AppStart.launch()
        val screen = openDetails(activity, 101)
        // The VIP seat costs 3000 coins besides its price; the user has none.
        var vip = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "VIP" } as TicketViewHolder
        assertFalse(vip.binding.ticket.primaryButton.isShown)
        assertEquals("0", ticketCount(vip))
        vip.binding.ticket.secondaryButton.performClick()
        var dialog = getCoinsDialog(screen)
        AppStart.screenshot(dialog, "get-coins")
        tap(dialog.requireView().findViewById(R.id.btn_buyCoins))
        AppStart.waitFor("buying coins") { activity.destination() == R.id.getCoinBottomSheetDialogFragment }

        activity.host().navController.popBackStack()
        AppStart.waitFor("the details again") { activity.destination() == R.id.eventDetailsFragment }
        vip = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "VIP" } as TicketViewHolder
        vip.binding.ticket.secondaryButton.performClick()
        dialog = getCoinsDialog(screen)
        tap(dialog.requireView().findViewById(R.id.btn_goToRoadMap))
        AppStart.waitFor("the roadmap") { activity.destination() == R.id.roadmapFragment }
    }

    @Test
    fun `D5 a count past the user's coins asks for coins`() {
        // Ana's coins pay for one VIP seat (3000 coins), not two.
        signIn(server, coins = 3000)
        val screen = openDetails(AppStart.launch(), 101)
        val vip = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "VIP" } as TicketViewHolder
        assertTrue(vip.binding.ticket.primaryButton.isShown)
        vip.binding.ticket.imageFour.performClick()
        assertEquals("2", ticketCount(vip))
        assertFalse(vip.binding.ticket.primaryButton.isShown)
        assertTrue(vip.binding.ticket.secondaryButton.isShown)
    }

    private fun getCoinsDialog(screen: EventDetailsFragment): DialogFragment {
        AppStart.waitFor("the dialog") { screen.childFragmentManager.fragments.any { it is GetCoinsDialog } }
        val dialog = screen.childFragmentManager.fragments.first { it is GetCoinsDialog } as DialogFragment
        assertTrue(AppStart.texts(dialog.requireView()).contains(screen.getString(R.string.msg_not_enough_coins)))
        return dialog
    }

    @Test
    fun `D6 a favourite package is kept on the account`() {
        val account = signIn(server)
        val screen = openDetails(AppStart.launch(), 101)
        val standing = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Standing" } as TicketViewHolder
        standing.binding.ticket.imageTwo.performClick()
        AppStart.waitFor("the favourite") { account.has("favoritePackages") && account.getAsJsonArray("favoritePackages").size() == 1 }
        assertEquals(1001, account.getAsJsonArray("favoritePackages")[0].asInt)
        assertTrue((screen.adapter.currentList.first { it is EventDetailsListItem.TicketListItem } as EventDetailsListItem.TicketListItem).ticket.favorite)
        // The event went on the wishlist with it.
        assertTrue(screen.viewModel.eventLiveData.value!!.favorite)
        standing.binding.ticket.imageTwo.performClick()
        AppStart.waitFor("not a favourite") { account.getAsJsonArray("favoritePackages").size() == 0 }
    }

    @Test
    fun `D7 once contacts are allowed, the friends who went or wish to go, and a gift, open the contacts`() {
        val me = signIn(server)
        server.accounts.create("+40722000001", "secret12", "Dan Ionescu").add("history",
            JsonParser.parseString("""[{"action": "BUY_PACKAGE", "timestamp": 1, "event": {"id": 101}}]"""))
        server.accounts.create("+40722000002", "secret12", "Ioana Radu").add("favoriteEvents", JsonParser.parseString("[101]"))
        ContactsTest.PhoneBook.entries.apply { clear(); addAll(listOf("Dan" to "0722 000 001", "Ioana R" to "+40 722 000 002")) }
        Robolectric.setupContentProvider(ContactsTest.PhoneBook::class.java, "com.android.contacts")
        val activity = AppStart.launch()
        val screen = openDetails(activity, 101)
        val friends = { screen.holderOf { it is EventDetailsListItem.FriendsListItem }.itemView }
        tap(friends().findViewById(R.id.allow_contacts_permission))
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The phone's contacts go to the account; the event comes back with who went and who wishes to go.
        AppStart.waitFor("the friends") {
            friends().findViewById<View>(R.id.event_details_friends_experienced_item).isShown &&
                friends().findViewById<View>(R.id.event_details_friends_wishlist_item).isShown
        }
        assertEquals(2, me.getAsJsonArray("contacts").size())
        AppStart.screenshot(activity, "details-friends")
        tap(friends().findViewById<View>(R.id.event_details_friends_wishlist_item).findViewById(R.id.tv_view_full_list))
        AppStart.waitFor("the friends who wish to go") { activity.destination() == R.id.contactsListFragment &&
            activity.findViewById<RecyclerView>(R.id.rv_contacts)?.let { AppStart.texts(it).contains("Ioana Radu") } == true }
        assertEquals(ContactListType.FRIENDS_WISHLIST_SEND_A_GIFT, contactsConfig(activity).contactListType)
        val shown = screen.adapter.currentList.first { it is EventDetailsListItem.FriendsListItem }
        activity.onBackPressedDispatcher.onBackPressed()
        AppStart.waitFor("the details again") { activity.destination() == R.id.eventDetailsFragment }
        // Loaded again, the friends block shows the friends, not the contacts question.
        AppStart.waitFor("the details loaded again") { screen.adapter.currentList.first { it is EventDetailsListItem.FriendsListItem } !== shown }
        assertTrue(friends().findViewById<View>(R.id.event_details_friends_wishlist_item).isShown)
        assertFalse(friends().findViewById<View>(R.id.allow_contacts_permission).isShown)
        val standing = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "Standing" } as TicketViewHolder
        tap(standing.binding.ticket.textThirteen)
        AppStart.waitFor("the contacts") { activity.destination() == R.id.contactsListFragment }
        val config = contactsConfig(activity)
        assertEquals(101L, config.event!!.id)
        assertEquals(1001L, config.selectedTicket!!.id)
    }

    private fun contactsConfig(activity: MainActivity) =
        activity.host().navController.currentBackStackEntry!!.arguments!!.getParcelable<ContactsListConfig>("contactsListConfig")!!

    @Test
    fun `D8 share an event with the user's referral link, a friend opening it claims the referral`() {
        // The app holds the internet permission its manifest asks for (Branch checks it).
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.INTERNET)
        val ana = signIn(server)
        ana.addProperty("referralCode", "ANA-REF")
        val activity = AppStart.launch()
        val screen = openDetails(activity, 101)
        tap(screen.binding.btnEventDetailsShare)
        var chooser: Intent? = null
        AppStart.waitFor("the share sheet") { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Summer Concert\nAn evening of live music"))
        val link = text.substringAfterLast("\n")
        assertTrue(link, link.startsWith(BranchServerStandIn.SHORT_LINKS))
        AppStart.waitFor("the share recorded") { ana.has("referralShares") }
        assertEquals("ANA-REF", ana.getAsJsonArray("referralShares")[0].asJsonObject.get("referral").asString)

        // A friend, signed in on their own phone (a new Branch session), opens the shared link.
        server.accounts.create("+40700000002", "secret12", "Ion Popa")
        AppStart.returningUser(server, "+40700000002")
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("branch_force_new_session", true)
        val friend = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        AppStart.waitFor("the details") { friend.destination() == R.id.eventDetailsFragment }
        assertEquals(101L, (friend.screen() as EventDetailsFragment).navArgs.eventId)
        AppStart.waitFor("the claim") { ana.has("referralClaims") }
        assertEquals("+40700000002", ana.getAsJsonArray("referralClaims")[0].asJsonObject.get("by").asString)
        assertEquals(server.state.get("inviteFriendBonus").asInt, Coins.balance(ana))
    }

    @Test
    fun `D9 a date goes into the calendar and comes out again`() {
        val calendar = Robolectric.setupContentProvider(CalendarStandIn::class.java, CalendarContract.AUTHORITY)
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        appFor(Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI))
        AppStart.returningUser(server)
        detailsTutorialSeen()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = openDetails(activity, 101)
        var dates = screen.holderOf { it is EventDetailsListItem.SchedulerListItem } as SchedulerHolder
        AppStart.waitFor("the date") { (dates.itemView.findViewById<RecyclerView>(R.id.rv_event_dates)).childCount == 1 }
        dates.itemView.findViewById<View>(R.id.iv_scheduler_end_image).performClick()
        var insert: Intent? = null
        AppStart.waitFor("the calendar app") { insert = shadowOf(activity).nextStartedActivity; insert != null }
        assertEquals(Intent.ACTION_INSERT, insert!!.action)
        assertEquals("Summer Concert", insert!!.getStringExtra(CalendarContract.Events.TITLE))
        // The user saves the entry in the calendar app and comes back.
        calendar.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.TITLE, insert!!.getStringExtra(CalendarContract.Events.TITLE))
            put(CalendarContract.Events.EVENT_LOCATION, insert!!.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
            put(CalendarContract.Events.DTSTART, insert!!.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
            put(CalendarContract.Events.DTEND, insert!!.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        })
        controller.pause().stop().restart().resume()
        AppStart.waitFor("the date in the calendar") { dates.adapter.currentList.firstOrNull()?.isInCalendar == true }
        dates = screen.holderOf { it is EventDetailsListItem.SchedulerListItem } as SchedulerHolder
        AppStart.waitFor("the row") { dates.itemView.findViewById<RecyclerView>(R.id.rv_event_dates).childCount == 1 }
        dates.itemView.findViewById<View>(R.id.iv_scheduler_end_image).performClick()
        AppStart.waitFor("the entry removed") {
            calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)!!.use { it.count } == 0
        }
        AppStart.waitFor("the date out of the calendar") {
            (screen.holderOf { it is EventDetailsListItem.SchedulerListItem } as SchedulerHolder).adapter.currentList.firstOrNull()?.isInCalendar == false
        }
    }

    @Test
    fun `D10 directions to the event in a maps app`() {
        appFor(Intent(Intent.ACTION_CHOOSER))
        val activity = guest()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        // The phone knows where it is.
        offMain { database.userLocationDao().insert(UserLocation("Bucharest", 44.4268, 26.1025, currentLocation = true)) }
        val screen = openDetails(activity, 101)
        val place = screen.holderOf { it is EventDetailsListItem.LocationListItem } as LocationViewHolder
        assertEquals("Arena Park, Bucharest", place.addressText.text.toString())
        place.directionsButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("geo:44.4378,26.1521(Arena Park, Bucharest)", view.data.toString())
    }

    @Test
    fun `D11 a ticket's whole description and the event's health terms`() {
        val activity = guest()
        var screen = openDetails(activity, 101)
        val vip = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == "VIP" } as TicketViewHolder
        AppStart.waitFor("read more") { vip.binding.ticket.titleText.isShown }
        tap(vip.binding.ticket.titleText)
        AppStart.waitFor("the description") { screen.childFragmentManager.findFragmentByTag("TicketDescriptionDialogFragment") != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("TicketDescriptionDialogFragment") as DialogFragment
        assertTrue(AppStart.texts(dialog.requireView()).any { it.endsWith("a parking place next to the entrance.") })
        AppStart.screenshot(dialog, "ticket-description")
        dialog.dismiss()

        activity.host().navController.popBackStack()
        screen = openDetails(activity, 103)
        AppStart.waitFor("the health terms button") { screen.binding.btnEventDetailsHealth.isShown }
        tap(screen.binding.btnEventDetailsHealth)
        val rules = screen.adapter.currentList.indexOfFirst { it is EventDetailsListItem.ExpandableTextListItem && it.headerText == R.string.experience_rules }
        AppStart.waitFor("the health terms") { screen.binding.rvEventsDetails.findViewHolderForAdapterPosition(rules)?.itemView?.isShown == true }
        assertTrue(AppStart.texts(screen.binding.rvEventsDetails.findViewHolderForAdapterPosition(rules)!!.itemView)
            .contains("Runners confirm that they are fit to run and have seen a doctor this year."))
    }

    @Test
    fun `D12 the details tutorial shows once, page by page`() {
        AppStart.returningUser(server)
        val activity = AppStart.launch()
        var screen = openDetails(activity, 101)
        AppStart.waitFor("the tutorial") { screen.childFragmentManager.findFragmentByTag("EventDetailsTutorialFragment") != null }
        val tutorial = screen.childFragmentManager.findFragmentByTag("EventDetailsTutorialFragment") as DialogFragment
        val pager = tutorial.requireView() as ViewPager2
        fun page() = tutorial.childFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view
        AppStart.waitFor("the first page") { page()?.let { AppStart.texts(it) }?.contains(activity.getString(R.string.msg_tutorial_event_details_choose_ticket)) == true }
        AppStart.screenshot(tutorial, "details-tutorial-1")
        for (next in 1..7) {
            page()!!.findViewById<View>(R.id.rightArrowIcon).performClick()
            AppStart.waitFor("page $next") { pager.currentItem == next && page() != null }
        }
        AppStart.waitFor("the last page") { AppStart.texts(page()!!).contains(activity.getString(R.string.msg_tutorial_event_details_buy_ticket)) }
        assertFalse(page()!!.findViewById<View>(R.id.rightArrowIcon).isShown)
        AppStart.screenshot(tutorial, "details-tutorial-8")
        page()!!.findViewById<View>(R.id.btn_close).performClick()
        AppStart.waitFor("the tutorial closed") { screen.childFragmentManager.findFragmentByTag("EventDetailsTutorialFragment") == null }

        activity.host().navController.popBackStack()
        screen = openDetails(activity, 102)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(screen.childFragmentManager.findFragmentByTag("EventDetailsTutorialFragment"))
    }
}

internal const val ANA = "+40712345678"

/** A signed-in returning user, Ana, with [coins] coins, who has seen both tutorials. */
internal fun signIn(server: StandInServer, coins: Int = 0): JsonObject {
    val account = server.accounts.create(ANA, "secret12", "Ana Pop")
    if (coins > 0) Coins.change(account, coins)
    AppStart.returningUser(server, ANA)
    detailsTutorialSeen()
    return account
}

internal fun detailsTutorialSeen() {
    PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
        .putBoolean("eventDetailsTutorialAlreadySeen", true).commit()
}

/**
 * Explore opens [eventId]'s details: a tap on its row of the feed, or, for an event outside the feed's
 * filter, the home screen's action with its arguments, as its banner or link opens it.
 */
internal fun openDetails(activity: MainActivity, eventId: Long): EventDetailsFragment {
    AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
    val rows = { (activity.findViewById<RecyclerView>(R.id.rv_events_all)?.adapter as HomeEventsAdapter?)?.currentList.orEmpty() }
    AppStart.waitFor("the feed") { rows().any { it is HomeListItem.EventListItem } }
    val feed = activity.findViewById<RecyclerView>(R.id.rv_events_all)
    // Its position read again while the feed may still change (a place found, say).
    val position = { rows().indexOfFirst { (it as? HomeListItem.EventListItem)?.event?.id == eventId } }
    if (position() >= 0) {
        var row: View? = null
        AppStart.waitFor("the row of $eventId") {
            feed.scrollToPosition(position())
            row = feed.findViewHolderForAdapterPosition(position())?.itemView
            row != null
        }
        tap(row!!)
    } else {
        activity.screen().findNavController().navigate(ActionHomeFragmentToEventDetailsFragment(eventId))
    }
    AppStart.waitFor("the details") { activity.destination() == R.id.eventDetailsFragment }
    val screen = activity.screen() as EventDetailsFragment
    AppStart.waitFor("the tickets of $eventId") {
        screen.viewModel.eventLiveData.value?.id == eventId &&
            screen.adapter.currentList.any { it is EventDetailsListItem.TicketListItem }
    }
    return screen
}

/** The row of the first item that [match] picks, scrolled into view. */
internal fun EventDetailsFragment.holderOf(match: (EventDetailsListItem) -> Boolean): RecyclerView.ViewHolder {
    val position = adapter.currentList.indexOfFirst(match)
    check(position >= 0) { "no such row" }
    val list = binding.rvEventsDetails
    list.scrollToPosition(position)
    AppStart.waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!
}

/** A tap a moment after the last, which the app's debounced buttons take. */
internal fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun <T> offMain(block: () -> T): T {
    var result: T? = null
    thread { result = block() }.join()
    @Suppress("UNCHECKED_CAST")
    return result as T
}

internal fun View.isVisible() = visibility == View.VISIBLE

/** A picture of a dialog, which draws in its own window. */
internal fun AppStart.screenshot(dialog: DialogFragment, name: String) {
    val root = dialog.requireDialog().window!!.decorView
    val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
    root.draw(android.graphics.Canvas(bitmap))
    java.io.File("target/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}
