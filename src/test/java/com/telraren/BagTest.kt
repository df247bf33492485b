package com.telraren

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import app.injection.ViewModelInjectorImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.telraren.bag.MyBagFragment
import com.telraren.contacts.model.ContactDetails
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.events.details.AddToBagState
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.model.EventTicket
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import server.Wallet

/** B1-B11 and S3's bag badge: the Bag tab, from the start, against the stand-in's bag. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BagTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    @After
    fun stop() {
        server.stop()
        chats().get().result.forEach { it.reference.delete() }
    }

    private fun signedIn(coins: Int = 0) {
        server.accounts.create(phone, "secret12", "Ana Pop").addProperty("coins", coins)
        AppStart.returningUser(server, phone)
    }

    private fun guest() = AppStart.returningUser(server)

    /** Puts a ticket of [packageId] in the bag through the app's own call (the server's bag signed in, Room as a guest). */
    private fun add(packageId: Long) = BagSteps.add(server, packageId, "Ana Pop", phone)

    private fun bag(): JsonArray = server.accounts.find(phone).getAsJsonArray("bag") ?: JsonArray()

    private fun bagTab(activity: MainActivity): RecyclerView = BagSteps.bagTab(activity)

    @Test
    fun `B1 a signed-in user's bag shows the server's tickets, grouped by package`() {
        signedIn(5000)
        detailsTutorialSeen()
        val activity = AppStart.launch()
        BagSteps.fromDetails(activity, 101, "Standing", 2)
        BagSteps.fromDetails(activity, 102, "Stalls")
        assertEquals(listOf(1001, 1001, 2001), bag().map { it.asJsonObject.get("id").asInt })
        val rows = bagTab(activity)
        AppStart.waitFor("two groups") { BagSteps.group(rows, 1) != null }
        val texts = AppStart.texts(rows)
        assertTrue(texts.containsAll(listOf("Hamlet", "Stalls", "Summer Concert", "Standing", "Ana Pop", phone)))
        assertEquals(2, BagSteps.holders(BagSteps.group(rows, 1)!!).childCount)
        assertTrue(texts.any { it.startsWith(activity.getString(R.string.lbl_expires_in, "").substringBefore("%").trim()) })
        AppStart.screenshot(activity, "bag-b1")
    }

    @Test
    fun `B1 a guest's bag comes from the device`() {
        guest()
        detailsTutorialSeen()
        val activity = AppStart.launch()
        // A guest has no coins: a package paid only in money.
        BagSteps.fromDetails(activity, 104, "Camping")
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        assertTrue(AppStart.texts(rows).containsAll(listOf("Mountain Music Festival", "Camping")))
    }

    @Test
    fun `B2 a ticket whose reservation ran out leaves the bag`() {
        signedIn(5000)
        add(1001)
        server.state.getAsJsonObject("checkout").addProperty("reservationSeconds", 1)
        add(3001)
        Thread.sleep(1500)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("the expired ticket gone") { bag().size() == 1 && AppStart.texts(rows).contains("Standing") && !AppStart.texts(rows).contains("Race entry") }
        assertEquals(1001, bag()[0].asJsonObject.get("id").asInt)
        assertTrue(AppStart.texts(rows).any { Regex("14:[0-5]\\d").containsMatchIn(it) })
    }

    @Test
    fun `B3 one more ticket of a package joins its group and the server's bag`() {
        signedIn(5000)
        add(1001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        BagSteps.group(rows, 0)!!.findViewById<View>(R.id.eventTicketAddNewTicket).performClick()
        AppStart.waitFor("two tickets on the server") { bag().size() == 2 }
        AppStart.waitFor("two holder rows") { BagSteps.holders(BagSteps.group(rows, 0)!!).childCount == 2 }
        assertEquals(listOf(1001, 1001), bag().map { it.asJsonObject.get("id").asInt })
        assertEquals("Ana Pop", bag()[1].asJsonObject.getAsJsonObject("buyFor").get("name").asString)
        assertEquals(R.id.bagFragment, activity.destination())
    }

    @Test
    fun `B4 the friend picked in the contacts list holds the ticket`() {
        signedIn(5000)
        add(1001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        BagSteps.holders(BagSteps.group(rows, 0)!!).getChildAt(0).performClick()
        AppStart.waitFor("the contacts list") { activity.destination() == R.id.contactsListFragment }
        val config = activity.screen().requireArguments().getParcelable<ContactsListConfig>("contactsListConfig")!!
        assertEquals(ContactListType.PICK_FRIENDS_BUY_FOR, config.contactListType)
        // The contacts list hands its pick back and closes, as its row action does.
        val picked = ContactDetails("Ion", "+40722222222", null, "Ion Popa", "ion")
        activity.screen().setFragmentResult(ContactListType.PICK_FRIENDS_BUY_FOR.keyListType, Bundle().apply { putParcelable("result_friend_picked", picked) })
        activity.host().navController.popBackStack()
        AppStart.waitFor("the new holder on the server") { bag()[0].asJsonObject.getAsJsonObject("buyFor").get("name").asString == "Ion Popa" }
        assertEquals("+40722222222", bag()[0].asJsonObject.getAsJsonObject("buyFor").get("phone").asString)
        AppStart.waitFor("the row's new holder") {
            activity.destination() == R.id.bagFragment && activity.screen().view?.let { AppStart.texts(it).contains("Ion Popa") } == true
        }
    }

    @Test
    fun `B5 removing one of two tickets asks nothing, the last one asks first`() {
        signedIn(5000)
        add(1001); add(1001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("two holder rows") { BagSteps.group(rows, 0)?.let { BagSteps.holders(it).childCount } == 2 }
        BagSteps.holders(BagSteps.group(rows, 0)!!).getChildAt(1).findViewById<View>(R.id.eventTicketDelete).performClick()
        AppStart.waitFor("one ticket left") { bag().size() == 1 }
        AppStart.waitFor("one holder row") { BagSteps.holders(BagSteps.group(rows, 0)!!).childCount == 1 }

        BagSteps.holders(BagSteps.group(rows, 0)!!).getChildAt(0).findViewById<View>(R.id.eventTicketDelete).performClick()
        AppStart.waitFor("the remove dialog") { activity.destination() == R.id.removeTicketDialogFragment }
        BagSteps.picture(BagSteps.dialog(activity).requireDialog().window!!.decorView, "bag-b5-dialog")
        BagSteps.dialog(activity).requireView().findViewById<View>(R.id.yesViewButton).performClick()
        AppStart.waitFor("the bag empty") { bag().size() == 0 && activity.destination() == R.id.bagFragment }
        AppStart.waitFor("the empty state") { activity.screen().requireView().findViewById<View>(R.id.empty_group).isShown }
    }

    @Test
    fun `B5 keeping the last ticket of a group leaves it in the bag`() {
        signedIn(5000)
        add(1001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        BagSteps.holders(BagSteps.group(rows, 0)!!).getChildAt(0).findViewById<View>(R.id.eventTicketDelete).performClick()
        AppStart.waitFor("the remove dialog") { activity.destination() == R.id.removeTicketDialogFragment }
        BagSteps.dialog(activity).requireView().findViewById<View>(R.id.noViewButton).performClick()
        AppStart.waitFor("the bag again") { activity.destination() == R.id.bagFragment }
        AppStart.waitFor("a moment for a request") { true }
        assertEquals(1, bag().size())
        assertTrue(AppStart.texts(activity.screen().requireView()).contains("Standing"))
    }

    @Test
    fun `B6 clearing the bag, once confirmed, empties it`() {
        signedIn(5000)
        add(1001); add(2001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        val clear = BagSteps.footer(rows, R.id.btn_clear_bag)
        clear.performClick()
        AppStart.waitFor("the confirmation") { activity.destination() == R.id.confirmationDialogFragment }
        val dialog = BagSteps.dialog(activity)
        assertTrue(AppStart.texts(dialog.requireView()).contains(activity.getString(R.string.msg_clean_my_bag_confirmation)))
        BagSteps.picture(dialog.requireDialog().window!!.decorView, "bag-b6-confirm")
        dialog.requireView().findViewById<View>(R.id.yesViewButton).performClick()
        AppStart.waitFor("the bag empty") { bag().size() == 0 }
        AppStart.waitFor("the empty state") { activity.screen().requireView().findViewById<View>(R.id.empty_group).isShown }
    }

    @Test
    fun `B7 a ticket sent as a gift opens the contacts list with its event`() {
        signedIn(5000)
        add(1002)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        BagSteps.group(rows, 0)!!.findViewById<View>(R.id.eventTicketAddFriend).performClick()
        AppStart.waitFor("the contacts list") { activity.destination() == R.id.contactsListFragment }
        val config = activity.screen().requireArguments().getParcelable<ContactsListConfig>("contactsListConfig")!!
        assertEquals(ContactListType.PICK_FRIENDS_SEND_A_GIFT, config.contactListType)
        assertEquals(101L, config.event!!.id)
        assertEquals(1002L, config.selectedTicket!!.id)
        assertEquals(1, bag().size())
    }

    @Test
    fun `B8 read more shows a ticket's whole description`() {
        signedIn(5000)
        add(6003)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        AppStart.waitFor("read more") { BagSteps.group(rows, 0)?.findViewById<View>(R.id.readMoreButton)?.isShown == true }
        // A tap within a second of the app's start is dropped (DebouncedClickListener): the user waits a moment.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        BagSteps.group(rows, 0)!!.findViewById<View>(R.id.readMoreButton).performClick()
        val screen = activity.screen()
        AppStart.waitFor("the description") { screen.childFragmentManager.findFragmentByTag("TicketDescriptionDialogFragment") != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("TicketDescriptionDialogFragment") as DialogFragment
        val description = server.list("events")[5].asJsonObject.getAsJsonArray("packages")[2].asJsonObject.get("description").asString
        assertTrue(AppStart.texts(dialog.requireView()).containsAll(listOf("Fan zone", description)))
        BagSteps.picture(dialog.requireDialog().window!!.decorView, "bag-b8-description")
    }

    @Test
    fun `B9 checkout takes the bag's tickets to the checkout screen`() {
        signedIn(5000)
        add(1001); add(2001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        BagSteps.footer(rows, R.id.btn_bag_checkout).performClick()
        AppStart.waitFor("checkout") { activity.destination() == R.id.checkoutTicketsFragment }
        val tickets = activity.screen().requireArguments().getParcelableArray("tickets")!!.map { it as EventTicket }
        assertEquals(bag().map { it.asJsonObject.get("uuid").asString }.toSet(), tickets.map { it.uuid }.toSet())
        assertEquals(5000, activity.screen().requireArguments().getInt("userCoins"))
    }

    @Test
    fun `B9 a guest's checkout opens the login flow, then goes on with the account's bag to a paid order`() {
        val account = server.accounts.create(phone, "secret12", "Ana Pop").apply { addProperty("birthdate", "1990-05-01") }
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
        guest()
        detailsTutorialSeen()
        val activity = AppStart.launch()
        BagSteps.fromDetails(activity, 104, "Camping")
        val rows = bagTab(activity)
        BagSteps.footer(rows, R.id.btn_bag_checkout).performClick()
        AppStart.waitFor("the login flow") { activity.destination() == R.id.fragmentLoginAction }
        activity.screen().requireView().findViewById<View>(R.id.lets_do_it_button).performClick()
        AppStart.waitFor("the phone number screen") { activity.screen().view?.findViewById<TextView>(R.id.prefix_label)?.text?.isNotEmpty() == true }
        activity.screen().requireView().findViewById<TextView>(R.id.enter_phone_number_edit_text).text = "712345678"
        activity.screen().requireView().findViewById<View>(R.id.continue_button).performClick()
        AppStart.waitFor("the password screen") { activity.destination() == R.id.fragmentEnterPasswordLogin }
        activity.screen().requireView().findViewById<TextView>(R.id.enter_password_edit_text).text = "secret12"
        activity.screen().requireView().findViewById<View>(R.id.continueButton).performClick()
        AppStart.waitFor("checkout") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        // The guest's ticket moved to the account's bag, and checkout holds that one.
        val tickets = activity.screen().requireArguments().getParcelableArray("tickets")!!.map { (it as EventTicket).uuid }
        assertEquals(bag().map { it.asJsonObject.get("uuid").asString }, tickets)
        val sheet = activity.screen().requireView().findViewById<View>(R.id.checkout_expanded_view)
        AppStart.waitFor("the total") { sheet.findViewById<TextView>(R.id.tickets_count).text.isNotEmpty() }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        sheet.findViewById<View>(R.id.tickets_checkout_button).performClick()
        AppStart.waitFor("the payment options") {
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet).state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
        sheet.findViewById<View>(R.id.next_button).performClick()
        AppStart.waitFor("the payment screen") { activity.destination() == R.id.checkoutPaymentFragment && activity.screen().view != null }
        server.payments.markPaid(server.payments.nextOrderNumber())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.screen().requireView().findViewById<View>(R.id.btnCheckoutPaymentAction).performClick()
        AppStart.waitFor("the order paid") { server.checkout.orders().size() == 1 && server.checkout.orders()[0].asJsonObject.get("status").asString == "PAID" }
        assertEquals(0, bag().size())
    }

    @Test
    fun `B10 short of coins, get coins leads to buying coins`() {
        signedIn(100)
        add(2001)
        val activity = AppStart.launch()
        val rows = bagTab(activity)
        assertFalse(BagSteps.footer(rows, R.id.btn_bag_checkout).isEnabled)
        BagSteps.footer(rows, R.id.btn_bag_get_coins).performClick()
        val bagScreen = activity.screen()
        AppStart.waitFor("the get-coins dialog") { bagScreen.childFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = bagScreen.childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        BagSteps.picture(dialog.requireDialog().window!!.decorView, "bag-b10-get-coins")
        dialog.requireView().findViewById<View>(R.id.btn_buyCoins).performClick()
        AppStart.waitFor("the get-coins screen") { activity.destination() == R.id.getCoinBottomSheetDialogFragment }
    }

    private fun chats() = FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("channels")

    @Test
    fun `B11 closing the chat prompt brings the bag reminder sheet, which takes the bag to checkout`() {
        signedIn(5000)
        // A paid ticket whose date is not booked yet, with its vendor's chat: the app's start prompts for it.
        add(6002)
        val event = Wallet.addPaidOrder(server, server.accounts.find(phone), "D-4", bag().deepCopy()).getAsJsonArray("events")[0].asJsonObject
        event.getAsJsonArray("packages")[0].asJsonObject.addProperty("status", "PENDING")
        chats().document().set(mapOf("userId" to phone, "vendorId" to event["vendorId"].asString, "orderNo" to "D-4",
            "status" to mapOf<String, Any>(), "created" to Timestamp.now()))
        add(1001); add(1001)
        val activity = AppStart.launch()
        val prompt = { activity.supportFragmentManager.findFragmentByTag("ChatNotificationFragment") as DialogFragment? }
        AppStart.waitFor("the chat prompt") { prompt()?.dialog?.isShowing == true }
        prompt()!!.requireView().findViewById<View>(R.id.closeButton).performClick()
        // The bag sheet follows the user's next screens.
        bagTab(activity)
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(0).performClick()
        AppStart.waitFor("the bag sheet") { activity.supportFragmentManager.findFragmentByTag("CheckoutBagBottomSheetFragment") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CheckoutBagBottomSheetFragment") as DialogFragment
        AppStart.waitFor("the count") { sheet.requireView().findViewById<TextView>(R.id.iconBadge).text == "2" }
        BagSteps.picture(sheet.requireDialog().window!!.decorView, "bag-b11-sheet")
        sheet.requireView().findViewById<View>(R.id.checkoutButton).performClick()
        AppStart.waitFor("checkout") { activity.destination() == R.id.checkoutTicketsFragment }
        assertEquals(2, activity.screen().requireArguments().getParcelableArray("tickets")!!.size)
    }

    @Test
    fun `S3 the Bag tab's badge counts the bag and clears on logout`() {
        signedIn(5000)
        add(1001)
        detailsTutorialSeen()
        val activity = AppStart.launch()
        // The tabs come once the server has answered the profile.
        AppStart.waitFor("the tabs") { activity.destination() == R.id.homeFragment }
        val tab = activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(2) as ViewGroup
        AppStart.waitFor("the badge") { AppStart.texts(tab).contains("1") }
        BagSteps.fromDetails(activity, 102, "Stalls")
        AppStart.waitFor("the badge after the details' Add to bag") { AppStart.texts(tab).contains("2") }
        val rows = bagTab(activity)
        AppStart.waitFor("the row") { BagSteps.group(rows, 0) != null }
        BagSteps.group(rows, 0)!!.findViewById<View>(R.id.eventTicketAddNewTicket).performClick()
        AppStart.waitFor("the badge follows") { AppStart.texts(tab).contains("3") }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(4).performClick()
        AppStart.waitFor("the Profile tab") { activity.destination() == R.id.profileSettingsFragment }
        activity.findViewById<View>(R.id.btn_logout).performClick()
        AppStart.waitFor("the logout sheet") { activity.screen().childFragmentManager.findFragmentByTag("LogoutBottomSheet")?.view != null }
        activity.screen().childFragmentManager.findFragmentByTag("LogoutBottomSheet")!!.requireView().findViewById<View>(R.id.logoutButton).performClick()
        AppStart.waitFor("no badge") { !AppStart.texts(tab).any { it.all(Char::isDigit) } }
    }
}

/** Steps through the bag that the checkout tests share. */
object BagSteps {
    fun add(server: server.StandInServer, packageId: Long, name: String, phone: String) {
        val pkg = server.list("events").flatMap { it.asJsonObject.getAsJsonArray("packages") }
            .first { it.asJsonObject.get("id").asLong == packageId }
        val ticket = Gson().fromJson(pkg, EventTicket::class.java)
        runBlocking {
            (PassesApplication.instance.appComponent as ViewModelInjectorImpl).createTelrarenRepository()
                .addTicketToBag(ticket, listOf(name to phone))
        }
    }

    /** From Explore, [eventId]'s details: [count] tickets of its package [name] put in the bag as a user does, then back. */
    fun fromDetails(activity: MainActivity, eventId: Long, name: String, count: Int = 1) {
        val screen = openDetails(activity, eventId)
        val item = { screen.adapter.currentList.first { it is EventDetailsListItem.TicketListItem && it.ticket.name == name } as EventDetailsListItem.TicketListItem }
        val row = screen.holderOf { it is EventDetailsListItem.TicketListItem && it.ticket.name == name } as TicketViewHolder
        repeat(count - 1) { row.binding.ticket.imageFour.performClick() }
        row.binding.ticket.textOne.performClick()
        AppStart.waitFor("$count $name in the bag") { item().addToBagState != AddToBagState.IN_PROGRESS }
        activity.onBackPressedDispatcher.onBackPressed()
    }

    /** Explore, then the Bag tab: its list. */
    fun bagTab(activity: MainActivity): RecyclerView {
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(2).performClick()
        AppStart.waitFor("the bag") { activity.destination() == R.id.bagFragment && activity.screen().view != null }
        return activity.screen().requireView().findViewById(R.id.rv_bag_tickets)
    }

    /** The row of the [index]th ticket group, once shown. */
    fun group(rows: RecyclerView, index: Int): View? {
        var seen = -1
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            if (row.findViewById<View>(R.id.eventTicketContainer) != null && ++seen == index) return row
        }
        return null
    }

    /** A picture of a dialog's or sheet's window, under target/. */
    fun picture(root: View, name: String) {
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        java.io.File("target/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The dialog the main navigation shows on top of its screen. */
    fun dialog(activity: MainActivity): DialogFragment =
        activity.host().childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()

    fun holders(row: View): ViewGroup = row.findViewById(R.id.eventTicketUserContainer)

    /** A button of the bag's footer, scrolled into view. */
    fun footer(rows: RecyclerView, id: Int): View {
        AppStart.waitFor("the footer") { (rows.adapter?.itemCount ?: 0) > 1 }
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        AppStart.waitFor("the footer shown") { rows.findViewById<View>(id) != null }
        // A tap within a second of the last one is dropped (the app's debounced clicks).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        return rows.findViewById(id)
    }
}
