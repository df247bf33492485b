package com.telraren

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** F1-F7: the phone book, the friends it finds, and what the user does with them. */
@RunWith(AppTestRunner::class)
class ContactsTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    /** The host's contacts provider, holding the phone book the way a phone does: display name, number as typed, photo. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone._ID, Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER, Phone.CONTACT_ID)).apply {
                entries.forEachIndexed { i, (name, number) -> addRow(arrayOf(i, name, null, number, i)) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val entries = mutableListOf<Pair<String, String>>()
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * The signed-in user with coins, two friends with accounts (Dan, Ioana) and two without (Mara,
     * Petru) in the phone book, written as people type them, and a landline, which is no friend.
     */
    private fun phoneBook(): JsonObject {
        val me = server.accounts.create(phone, "secret12", "Ana Pop").apply { addProperty("coins", 500) }
        server.accounts.create("+40722000001", "secret12", "Dan Ionescu")
        server.accounts.create("+40722000002", "secret12", "Ioana Radu")
        PhoneBook.entries.clear()
        PhoneBook.entries += listOf("Dan" to "0722 000 001", "Ioana R" to "+40 722 000 002", "Mara" to "0733 111 222",
            "Petru" to "0744333444", "Office" to "021 312 3456")
        Robolectric.setupContentProvider(PhoneBook::class.java, "com.android.contacts")
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("roadmapTutorialAlreadySeen", true).commit()
        return me
    }

    private fun grant() = shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.READ_CONTACTS)

    /** Signed in, from the Roadmap tab the user taps Invite friends: the contacts list. */
    private fun inviteList(): MainActivity {
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        AppStart.waitFor("the roadmap") { activity.findViewById<View>(R.id.inviteButton)?.isShown == true }
        tap(activity.findViewById(R.id.inviteButton))
        AppStart.waitFor("the contacts list") { activity.destination() == R.id.contactsListFragment && activity.screen().view != null }
        return activity
    }

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The user answers the system's permission dialog. */
    private fun answer(activity: MainActivity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        if (allow) grant()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
    }

    /** The texts of each friend's row, the list scrolled to each in turn. */
    private fun rows(activity: MainActivity): List<String> = friendRows(activity).map { (_, texts) -> texts }

    /** The adapter position and texts of each friend's row (not the blank header and footer rows). */
    private fun friendRows(activity: MainActivity): List<Pair<Int, String>> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_contacts) ?: return emptyList()
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { i ->
            row(list, i)?.let { i to AppStart.texts(it).joinToString(" ") }
        }.filter { it.second.isNotEmpty() }
    }

    /** The row at [position], the list scrolled to it. */
    private fun row(list: RecyclerView, position: Int): View? {
        (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun `F1 contacts access asked and granted uploads the phone book`() {
        val me = phoneBook()
        val activity = inviteList()
        val screen = activity.screen().requireView()
        assertTrue(AppStart.texts(screen).contains(activity.getString(R.string.permission_description_contacts)))
        screen.findViewById<View>(R.id.allow_permission_glow_button).performClick()
        answer(activity, allow = true)
        AppStart.waitFor("the phone book on the server") { me.has("contacts") }
        // Mobile numbers in E.164, the landline left out.
        assertEquals(setOf("+40722000001", "+40722000002", "+40733111222", "+40744333444"),
            me.getAsJsonArray("contacts").map { it.asJsonObject["phone"].asString }.toSet())
        // Inviting lists only the friends without an account.
        AppStart.waitFor("the friends to invite") { rows(activity).size == 2 }
        assertTrue(rows(activity)[0].contains("Mara") && rows(activity)[1].contains("Petru"))
    }

    @Test
    fun `F1 contacts access refused explains why and offers the settings, nothing uploaded`() {
        val me = phoneBook()
        val activity = inviteList()
        activity.screen().requireView().findViewById<View>(R.id.allow_permission_glow_button).performClick()
        answer(activity, allow = false)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains(activity.getString(R.string.permission_description_contacts)))
        assertEquals(activity.getString(R.string.action_settings), dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
        assertFalse(me.has("contacts"))
    }

    /** The phone book the server kept from an earlier upload, as F1 sends it. */
    private fun uploaded(me: JsonObject) {
        me.add("contacts", com.google.gson.JsonParser.parseString("""[{"name": "Dan", "phone": "+40722000001"},
            {"name": "Ioana R", "phone": "+40722000002"}, {"name": "Mara", "phone": "+40733111222"},
            {"name": "Petru", "phone": "+40744333444"}]"""))
    }

    /** Signed in with contacts access, from the Roadmap tab: My coins, then Send to friends. */
    private fun sendCoinsList(): MainActivity {
        grant()
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        AppStart.waitFor("the roadmap") { activity.findViewById<View>(R.id.myCoinsButton)?.isShown == true }
        tap(activity.findViewById(R.id.myCoinsButton))
        AppStart.waitFor("my coins") { activity.findViewById<View>(R.id.my_coins_recycler_view)?.isShown == true }
        tap(activity.findViewById(R.id.send_to_friends))
        AppStart.waitFor("the friends") { activity.destination() == R.id.contactsListFragment && rows(activity).size == 4 }
        return activity
    }

    @Test
    fun `F2 friends browsed by section and searched, a search with no match shows none`() {
        uploaded(phoneBook())
        val activity = sendCoinsList()
        // Friends with an account first (by their account's name), then the phone book's others under "My contact list".
        val rows = rows(activity)
        assertTrue(rows[0].startsWith("Dan Ionescu +40722000001") && rows[1].startsWith("Ioana Radu"))
        assertTrue(rows[2].startsWith(activity.getString(R.string.my_contact_list) + " Mara"))
        val search = activity.findViewById<SearchView>(R.id.sv_search_view_contacts)
        search.setQuery("ioana", false)
        AppStart.waitFor("the match") { rows(activity).size == 1 }
        assertTrue(rows(activity)[0].startsWith("Ioana Radu"))
        search.setQuery("0733", false)
        AppStart.waitFor("the match by number") { rows(activity).size == 1 && rows(activity)[0].contains("Mara") }
        search.setQuery("Zoltan", false)
        AppStart.waitFor("no match") { rows(activity).isEmpty() }
    }

    /** Taps the friend row [index] of the contacts list. */
    private fun tapRow(activity: MainActivity, index: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_contacts)
        row(list, friendRows(activity)[index].first)!!.findViewById<View>(R.id.v_item_background).performClick()
    }

    @Test
    fun `F6 coins sent to a friend from the list through the coin slider`() {
        val me = phoneBook().also { uploaded(it) }
        val activity = sendCoinsList()
        tapRow(activity, 0)
        AppStart.waitFor("the coin slider") { activity.destination() == R.id.coinSliderFragment2 && activity.screen().view?.isShown == true }
        val slider = activity.screen().requireView()
        assertTrue(AppStart.texts(slider).contains("Dan"))
        // The slider starts at half the balance: 250 of 500.
        assertEquals("250", slider.findViewById<TextView>(R.id.coinsToPurchaseValue).text.toString())
        slider.findViewById<View>(R.id.button).performClick()
        AppStart.waitFor("the coins sent") { server.accounts.find("+40722000001").has("coins") }
        assertEquals(250, me["coins"].asInt)
        assertEquals(250, server.accounts.find("+40722000001")["coins"].asInt)
        // Done, then Mara, who has no account, invited from the list: back on My Coins, which confirms it and shows the balance left.
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.INTERNET)
        val screen = activity.screen()
        AppStart.waitFor("the confirmation") { screen.childFragmentManager.fragments.any { it is DialogFragment } }
        tap(screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().first().requireView().findViewById(R.id.button))
        AppStart.waitFor("the friends again") { activity.destination() == R.id.contactsListFragment && rows(activity).size == 4 }
        val list = activity.findViewById<RecyclerView>(R.id.rv_contacts)
        tap(row(list, friendRows(activity)[2].first)!!.findViewById(R.id.btn_action))
        AppStart.waitFor("My Coins' confirmation") {
            activity.destination() == R.id.myCoinsFragment && activity.screen().childFragmentManager.findFragmentByTag("ConfirmationBottomSheet")?.view
                ?.let { AppStart.texts(it).contains(activity.getString(R.string.confirmation_send_invite)) } == true
        }
        assertEquals("+40733111222", me.getAsJsonArray("invites")[0].asJsonObject["phone"].asString)
        AppStart.waitFor("the balance left") {
            activity.findViewById<View>(R.id.my_coins_recycler_view)?.let { it.isShown && "250" in AppStart.texts(it) } == true
        }
    }

    @Test
    fun `F6 coins past the balance are refused and nothing moves`() {
        val me = phoneBook().also { uploaded(it) }
        val activity = sendCoinsList()
        tapRow(activity, 0)
        AppStart.waitFor("the coin slider") { activity.destination() == R.id.coinSliderFragment2 && activity.screen().view?.isShown == true }
        // Meanwhile the balance went down to 100 (spent on another device): 250 is past it.
        me.addProperty("coins", 100)
        activity.screen().requireView().findViewById<View>(R.id.button).performClick()
        AppStart.waitFor("the error sheet") { activity.screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") != null }
        assertEquals(100, me["coins"].asInt)
        assertFalse(server.accounts.find("+40722000001").has("coins"))
    }

    @Test
    fun `F7 the phone book is synced in the background when the app comes to the foreground`() {
        val me = phoneBook()
        grant()
        AppStart.returningUser(server, phone)
        AppStart.launch()
        // The user leaves the app and comes back: the process's lifecycle tells the app.
        val process = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        AppStart.waitFor("the phone book on the server") { me.has("contacts") }
        assertEquals(4, me.getAsJsonArray("contacts").size())
    }

    /** From the Bag tab's Checkout: the row of the bag's one group, the Summer Concert's Standing. */
    private fun checkoutGroup(activity: MainActivity): View {
        BagSteps.footer(BagSteps.bagTab(activity), R.id.btn_bag_checkout).performClick()
        AppStart.waitFor("checkout") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        val rows = activity.screen().requireView().findViewById<RecyclerView>(R.id.checkout_tickets_list)
        AppStart.waitFor("the tickets") { BagSteps.group(rows, 0) != null }
        return BagSteps.group(rows, 0)!!
    }

    /** The ticket holders of the checkout's group, once there are [count]. */
    private fun holders(activity: MainActivity, count: Int): List<String> {
        AppStart.waitFor("$count holders") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        val rows = activity.screen().requireView().findViewById<RecyclerView>(R.id.checkout_tickets_list)
        AppStart.waitFor("$count holder rows") { BagSteps.group(rows, 0)?.let { BagSteps.holders(it).childCount } == count }
        val holders = BagSteps.holders(BagSteps.group(rows, 0)!!)
        return (0 until count).map { AppStart.texts(holders.getChildAt(it)).joinToString(" ") }
    }

    /** Signed in with contacts access and the phone book on the server; Dan went to the Summer Concert, Ioana wishes it; a Standing ticket for Ana in the bag. */
    private fun friendsOfTheConcert(): Pair<JsonObject, MainActivity> {
        val me = phoneBook().also { uploaded(it) }
        server.accounts.find("+40722000001").add("history", com.google.gson.JsonParser.parseString(
            """[{"action": "BUY_PACKAGE", "timestamp": 1, "event": {"id": 101}}]"""))
        server.accounts.find("+40722000002").add("favoriteEvents", com.google.gson.JsonParser.parseString("[101]"))
        grant()
        AppStart.returningUser(server, phone)
        BagSteps.add(server, 1001, "Ana Pop", phone)
        val activity = AppStart.launch()
        return me to activity
    }

    @Test
    fun `F3 a friend picked at checkout to buy a ticket for holds it`() {
        val (me, activity) = friendsOfTheConcert()
        BagSteps.holders(checkoutGroup(activity)).getChildAt(0).performClick()
        AppStart.waitFor("the friends") { activity.destination() == R.id.contactsListFragment && rows(activity).size == 4 }
        assertEquals(activity.getString(R.string.contacts_pick_a_friend_title), activity.findViewById<TextView>(R.id.tv_contacts_title).text.toString())
        tapRow(activity, 1)
        // The list goes back to the checkout, which gives the ticket to the picked friend.
        AppStart.waitFor("the ticket's new holder") { me.getAsJsonArray("bag")[0].asJsonObject["buyFor"].asJsonObject["phone"].asString == "+40722000002" }
        assertEquals("Ioana Radu", me.getAsJsonArray("bag")[0].asJsonObject["buyFor"].asJsonObject["name"].asString)
        assertTrue(holders(activity, 1)[0].startsWith("Ioana Radu +40722000002"))
    }

    @Test
    fun `F4 a ticket gifted at checkout to two friends goes to the bag for each`() {
        val (me, activity) = friendsOfTheConcert()
        tap(checkoutGroup(activity).findViewById(R.id.eventTicketAddFriend))
        AppStart.waitFor("the friends") { activity.destination() == R.id.contactsListFragment && rows(activity).size == 4 }
        // By section: who went, who wishes it, then the phone book.
        val rows = rows(activity)
        assertTrue(rows[0].startsWith(activity.getString(R.string.lbl_active_friends) + " Dan Ionescu"))
        assertTrue(rows[1].startsWith(activity.getString(R.string.lbl_in_friends_wishlist) + " Ioana Radu"))
        assertTrue(rows[2].startsWith(activity.getString(R.string.my_contact_list) + " Mara"))
        tapRow(activity, 0)
        tapRow(activity, 2)
        AppStart.waitFor("the send bar") { activity.findViewById<View>(R.id.btn_send)?.isShown == true }
        activity.findViewById<View>(R.id.btn_send).performClick()
        // Back at checkout, the group holds Ana's ticket and the two gifts.
        val holders = holders(activity, 3)
        assertEquals(listOf("Ana Pop" to phone, "Dan Ionescu" to "+40722000001", "Mara" to "+40733111222"),
            me.getAsJsonArray("bag").map { it.asJsonObject["buyFor"].asJsonObject.let { b -> b["name"].asString to b["phone"].asString } })
        assertTrue(holders[1].startsWith("Dan Ionescu") && holders[2].startsWith("Mara"))
    }

    @Test
    fun `F5 friends invited with the referral link, the roadmap confirms it`() {
        // The account's referral code, which the app keeps from its profile.
        val me = phoneBook().also { uploaded(it); it.addProperty("referralCode", "ANA123") }
        grant()
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.INTERNET)
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        AppStart.waitFor("the roadmap") { activity.findViewById<View>(R.id.inviteButton)?.isShown == true }
        tap(activity.findViewById(R.id.inviteButton))
        AppStart.waitFor("the friends to invite") { rows(activity).size == 2 }
        // The list takes the whole screen; the tab bar comes back with the roadmap.
        assertFalse(activity.findViewById<View>(R.id.bottom_navigation).isShown)
        tapRow(activity, 0)
        tapRow(activity, 1)
        AppStart.waitFor("the send bar") { activity.findViewById<View>(R.id.btn_send)?.isShown == true }
        activity.findViewById<View>(R.id.btn_send).performClick()
        AppStart.waitFor("the invite confirmed on the roadmap") {
            activity.destination() == R.id.roadmapFragment && me.has("invites")
        }
        AppStart.waitFor("the tab bar") { activity.findViewById<View>(R.id.bottom_navigation).isShown }
        // The link sent is the short link Branch made for the referral address.
        val link = me.getAsJsonArray("invites")[0].asJsonObject["dynamicLink"].asString
        assertEquals(listOf("+40733111222" to link, "+40744333444" to link),
            me.getAsJsonArray("invites").map { it.asJsonObject.let { i -> i["phone"].asString to i["dynamicLink"].asString } })
        val made = (io.branch.referral.Branch.getInstance().branchRemoteInterface as branch.BranchServerStandIn).data(link)
        assertEquals("https://app.events.example/referral?code=ANA123", org.json.JSONObject(made!!).getString("\$canonical_url"))
        assertEquals("INVITE_FRIEND", me.getAsJsonArray("history")[0].asJsonObject["action"].asString)
        AppStart.waitFor("the confirmation") {
            activity.screen().childFragmentManager.fragments.any { page ->
                page.childFragmentManager.findFragmentByTag("ConfirmationBottomSheet")?.view?.let {
                    AppStart.texts(it).contains(activity.getString(R.string.confirmation_send_invite))
                } == true
            }
        }
    }
}
