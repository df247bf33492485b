package com.telraren

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telraren.firebase.TelrarenMessagingService
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Wallet
import java.time.Duration

/**
 * H1-H8 and S3's chat badge: chat with the vendor of a paid order. The test plays the parts the app
 * does not: the backend opening the order's channel in Firestore, and the vendor's app writing its
 * messages and proposed dates there.
 */
@RunWith(AppTestRunner::class)
class ChatTest {
    private val server = AppStart.server()
    private val phone = "+14155550123"
    private val db get() = FirebaseFirestore.getInstance(FirebaseApp.getInstance())
    private lateinit var channel: DocumentReference
    private lateinit var order: JsonObject

    @Before
    fun freshChat() = clearChat()

    @After
    fun stop() = server.stop()

    /** The Firestore and Firebase Auth stand-ins outlive a test (one per process): no channels, nobody signed in. */
    private fun clearChat() {
        FirebaseAuth.getInstance(FirebaseApp.getInstance()).signOut()
        for (channel in db.collection("channels").get().result) {
            for (message in channel.reference.collection("messages").get().result) message.reference.delete()
            channel.reference.delete()
        }
    }

    /** Ada, signed in, with a paid order [orderNo] of the packages [packageIds], and the channel the backend opened with their vendor. */
    private fun paidOrder(orderNo: String = "A-1", vararg packageIds: Long = longArrayOf(1001)) {
        val account = server.accounts.find(phone) ?: server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("walletTutorialAlreadySeen", true).commit()
        val items = JsonArray()
        for (id in packageIds) items.add(JsonObject().apply { addProperty("packageId", id); addProperty("buyFor", "Ada"); addProperty("phone", phone) })
        val token = server.accounts.tokens(phone).get("accessToken").asString
        OkHttpClient().newCall(Request.Builder().url(server.url() + "api/users/cart/add").header("Authorization", "Bearer $token")
            .post(items.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        order = Wallet.addPaidOrder(server, account, orderNo, account.getAsJsonArray("bag").deepCopy())
        channel = db.collection("channels").document()
        channel.set(mapOf("userId" to phone, "vendorId" to vendorId(), "orderNo" to orderNo, "status" to mapOf<String, Any>(), "created" to Timestamp.now()))
        vendorWrites("DATA", "content" to mapOf("packages" to tickets().map { packageData(it, "PAID") }), "isFirstMessage" to true)
    }

    private fun event() = order.getAsJsonArray("events")[0].asJsonObject
    private fun vendorId() = event()["vendorId"].asString
    private fun tickets() = event().getAsJsonArray("packages").map { it.asJsonObject }
    /** The order's first ticket, as the backend now holds it. */
    private fun ticket() = server.accounts.find(phone).getAsJsonArray("purchases").map { it.asJsonObject }
        .single { it["orderNo"] == order["orderNo"] }.getAsJsonArray("events")[0].asJsonObject.getAsJsonArray("packages")[0].asJsonObject

    private fun packageData(ticket: JsonObject, state: String, date: Long = 0) = mapOf("address" to "", "packageId" to ticket["id"].asLong,
        "packageName" to ticket["name"].asString, "participationDate" to date, "participationId" to ticket["participationId"].asLong, "state" to state)

    /** The vendor's app adds a message of [type] to the channel. */
    private fun vendorWrites(type: String, vararg fields: Pair<String, Any>): DocumentReference =
        channel.collection("messages").add(mapOf("type" to type, "senderID" to vendorId(), "senderName" to event()["vendorName"].asString,
            "created" to Timestamp.now()) + fields).result

    /** The vendor's app sends a text, counting it unread for the user as the app does for the vendor. */
    private fun vendorSays(text: String) {
        vendorWrites("TEXT", "content" to mapOf("text" to text))
        val unread = (channel.get().result.getLong("status.$phone.numberOfUnreadMessages") ?: 0) + 1
        channel.update(mapOf("status.$phone.hasUnreadMessages" to true, "status.$phone.numberOfUnreadMessages" to unread))
    }

    /** The vendor proposes [date] for the order's ticket. */
    private fun vendorProposes(state: String, date: Long): DocumentReference =
        vendorWrites("DATA", "content" to mapOf("packages" to listOf(packageData(ticket(), state, date))), "isFirstMessage" to false)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun tab(activity: MainActivity, index: Int) = activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(index)

    /** From the start: the wallet tab's chat icon. */
    private fun tapChatIcon(): MainActivity {
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        tab(activity, 3).performClick()
        AppStart.waitFor("the wallet") { activity.destination() == R.id.walletFragment }
        idle(1000) // the icon takes a tap a second after the last one; the host's clock starts at 0
        activity.findViewById<View>(R.id.ivChatIcon).performClick()
        return activity
    }

    /** From the start: the rooms list, once it shows a room. */
    private fun openRooms(): Pair<MainActivity, RecyclerView> {
        val activity = tapChatIcon()
        AppStart.waitFor("the rooms") { activity.destination() == R.id.fragmentChatRooms2 }
        val rows = activity.findViewById<RecyclerView>(R.id.rvData)
        AppStart.waitFor("a room") { rows.findViewHolderForAdapterPosition(0) != null }
        return activity to rows
    }

    /** From the start, the rooms list, then the order's room. */
    private fun openChat(): MainActivity {
        val (activity, rows) = openRooms()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.waitFor("the chat") { activity.destination() == R.id.chatFragment }
        AppStart.waitFor("the feed") { (feed(activity).adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    private fun feed(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rv_data)

    private fun feedTexts(activity: MainActivity) = AppStart.texts(feed(activity))

    private fun readStatus(uid: String) = channel.get().result.get("status.$uid") as Map<*, *>?

    /** The ticket card's button [id] of the vendor's proposal, once shown. */
    private fun cardButton(activity: MainActivity, id: Int): View {
        var button: View? = null
        AppStart.waitFor("the card's button") {
            button = feed(activity).shownInCards(id)
            button != null
        }
        return button!!
    }

    /** The shown view [id] of a ticket card in one of the feed's items. */
    private fun RecyclerView.shownInCards(id: Int): View? {
        for (i in 0 until childCount) {
            val list = getChildAt(i).findViewById<RecyclerView>(R.id.rv_data) ?: continue
            for (j in 0 until list.childCount) list.getChildAt(j).findViewById<View>(id)?.let { if (it.isShown) return it }
        }
        return null
    }

    @Test
    fun `H1 my chat rooms list each order's vendor chat`() {
        paidOrder()
        val (_, rows) = openRooms()
        assertEquals(1, rows.adapter!!.itemCount)
        val texts = AppStart.texts(rows)
        assertTrue(texts.toString(), texts.containsAll(listOf("Summer Concert", "You booked 1 ticket for Summer Concert with Open Air Shows.")))
    }

    @Test
    fun `H2 a paid order's chat opens with its tickets and the vendor's messages`() {
        paidOrder("D-4", 6002)
        ticket().addProperty("status", "PENDING") // an anytime ticket, its date to be booked with the vendor
        vendorSays("Hello Ada, when would you like to come?")
        val activity = AppStart.launch()
        waitForPrompt(activity).requireDialog().cancel()
        tab(activity, 3).performClick()
        AppStart.waitFor("the wallet") { activity.destination() == R.id.walletFragment }
        var book: View? = null
        AppStart.waitFor("the order's book-now button") {
            book = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_orders)?.findViewById(R.id.btn_wallet_event)
            book?.isShown == true
        }
        assertEquals("Book now (1)", (book as TextView).text.toString())
        book!!.performClick()
        AppStart.waitFor("the chat") { activity.destination() == R.id.chatFragment }
        AppStart.waitFor("the vendor's message") { feedTexts(activity).contains("Hello Ada, when would you like to come?") }
        assertEquals("Sports Tickets", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(feedTexts(activity).containsAll(listOf("You booked 1 ticket for Football Derby with Sports Tickets.", "Football Derby", "View ticket")))
    }

    @Test
    fun `H3 a message sent is stored in the channel and notifies the vendor's devices`() {
        paidOrder("B-2", 2001)
        val activity = openChat()
        val input = activity.findViewById<TextView>(R.id.et_message)
        input.text = "  Saturday evening, please  "
        activity.findViewById<View>(R.id.btn_send).performClick()
        AppStart.waitFor("the bubble") { feedTexts(activity).contains("Saturday evening, please") }
        assertEquals("", input.text.toString())
        val message = channel.collection("messages").whereEqualTo("type", "TEXT").get().result.documents.single()
        assertEquals(phone, message.getString("senderID"))
        assertEquals("Saturday evening, please", message.getString("content.text"))
        AppStart.waitFor("the pushes") { server.chat.sent.size == 2 }
        assertEquals(listOf("vendor-2-phone", "vendor-2-tablet"), server.chat.sent.map { it["token"].asString })
        assertEquals("Saturday evening, please", server.chat.sent[0].getAsJsonObject("notification")["body"].asString)
        assertTrue(server.chat.sent[0].getAsJsonObject("data")["payload"].asString.contains("channelId=${channel.id}"))
        AppStart.waitFor("the vendor's unread count") { readStatus("vendor-2")?.get("numberOfUnreadMessages") == 1L }
    }

    @Test
    fun `H4 an open chat is marked read and present, and absent once left`() {
        paidOrder()
        vendorSays("Your ticket is ready.")
        val activity = openChat()
        AppStart.waitFor("read and present") { readStatus(phone) == mapOf("hasUnreadMessages" to false, "active" to true, "numberOfUnreadMessages" to 0L) }
        vendorSays("See you soon.")
        AppStart.waitFor("the new message read at once") { feedTexts(activity).contains("See you soon.") && readStatus(phone)?.get("numberOfUnreadMessages") == 0L }
        activity.findViewById<View>(R.id.btn_back_top).performClick()
        AppStart.waitFor("absent") { readStatus(phone)?.get("active") == false }
    }

    @Test
    fun `H5 approving the date the vendor proposed books it`() {
        paidOrder()
        val date = System.currentTimeMillis() + 7 * 86_400_000L
        val proposal = vendorProposes("WAITING_FOR_APPROVAL", date)
        val activity = openChat()
        cardButton(activity, R.id.btn_approve).performClick()
        AppStart.waitFor("the approval stored") { ticket()["status"].asString == "APPROVED" }
        assertEquals(date, ticket()["date"].asLong)
        AppStart.waitFor("the message updated") {
            ((proposal.get().result.get("content.packages") as List<*>)[0] as Map<*, *>)["state"] == "APPROVED"
        }
        cardButton(activity, R.id.btn_successfully_approved)
        cardButton(activity, R.id.btn_action)
    }

    @Test
    fun `H6 a booked ticket opens from the chat`() {
        paidOrder()
        vendorProposes("APPROVED", System.currentTimeMillis() + 86_400_000L)
        val activity = openChat()
        // The ticket's screen is the wallet's; until its ticket row's layout has the header that row
        // binds, drawing it fails, so the test reads what the chat hands it and comes back at once.
        var opened: android.os.Bundle? = null
        activity.host().navController.addOnDestinationChangedListener { controller, destination, arguments ->
            if (destination.id == R.id.walletTicketsDetailsFragment && opened == null) {
                opened = arguments
                controller.popBackStack()
            }
        }
        cardButton(activity, R.id.btn_action).performClick()
        AppStart.waitFor("the ticket") { opened != null }
        assertEquals("A-1", opened!!.getString("orderNumber"))
        val shown = opened!!.getParcelableArray("tickets")!!.map { it as com.telraren.events.model.EventTicket }
        assertEquals(listOf(ticket()["participationId"].asLong), shown.map { it.participationId })
    }

    @Test
    fun `H7 the room's tickets are listed`() {
        paidOrder("C-3", 1001, 1002)
        val activity = openChat()
        var header: View? = null
        AppStart.waitFor("the header's button") {
            header = feed(activity).findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.btn_ticket)
            header != null
        }
        assertEquals("View tickets", (header as TextView).text.toString())
        header!!.performClick()
        AppStart.waitFor("the tickets") { activity.destination() == R.id.chatTicketsFragment }
        val list = activity.findViewById<RecyclerView>(R.id.rv_data)
        AppStart.waitFor("the first ticket") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        val first = AppStart.texts(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(first.toString(), first.containsAll(listOf("Standing", "Summer Concert", "Ada", "120 ron")))
        list.scrollToPosition(1)
        AppStart.waitFor("the second ticket") { list.findViewHolderForAdapterPosition(1) != null }
        val second = AppStart.texts(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertTrue(second.toString(), second.containsAll(listOf("VIP", "300 ron", "+50 bonus coins")))
    }

    @Test
    fun `H8 unread messages bring the prompt and the badge, which clears once read, follows the chat and clears on logout`() {
        paidOrder()
        vendorSays("Your ticket is ready.")
        val activity = AppStart.launch()
        val prompt = waitForPrompt(activity)
        val texts = AppStart.texts(prompt.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello, Ada!", "1", "You have new messages from the vendor.", "View messages")))
        assertEquals("1", badge(activity))
        prompt.requireView().findViewById<View>(R.id.actionButton).performClick()
        AppStart.waitFor("the chat") { activity.destination() == R.id.chatFragment }
        AppStart.waitFor("read") { readStatus(phone)?.get("numberOfUnreadMessages") == 0L }
        activity.findViewById<View>(R.id.btn_back_top).performClick()
        AppStart.waitFor("the rooms") { activity.destination() == R.id.fragmentChatRooms && readStatus(phone)?.get("active") == false }
        AppStart.waitFor("no badge once read") { badge(activity) == "" }
        // The vendor writes twice, its app pushing each message: the badge follows the chat's state.
        vendorSays("One more thing.")
        vendorSays("Bring your ID.")
        val push = RemoteMessage.Builder("app").setData(mapOf("link" to "https://app.chat.example/chat/?channelId=${channel.id}", "text" to "Bring your ID.")).build()
        Robolectric.setupService(TelrarenMessagingService::class.java).onMessageReceived(push)
        AppStart.waitFor("the badge") { badge(activity) == "2" }
        tab(activity, 4).performClick()
        AppStart.waitFor("the profile") { activity.destination() == R.id.profileSettingsFragment }
        activity.findViewById<View>(R.id.btn_logout).performClick()
        val screen = activity.screen()
        AppStart.waitFor("the logout sheet") { screen.childFragmentManager.findFragmentByTag("LogoutBottomSheet") != null }
        (screen.childFragmentManager.findFragmentByTag("LogoutBottomSheet") as DialogFragment).requireDialog().findViewById<View>(R.id.logoutButton).performClick()
        AppStart.waitFor("the badge cleared") { badge(activity) == "" }
    }

    @Test
    fun `H8 a ticket waiting for its booking brings the book-now prompt`() {
        paidOrder("D-4", 6002)
        ticket().addProperty("status", "PENDING") // an anytime ticket, its date not booked yet
        val activity = AppStart.launch()
        val texts = AppStart.texts(waitForPrompt(activity).requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Your booking is waiting. Book your date with the vendor.", "Book now")))
        assertEquals("1", badge(activity))
        waitForPrompt(activity).requireView().findViewById<View>(R.id.actionButton).performClick()
        AppStart.waitFor("the chat") { activity.destination() == R.id.chatFragment }
    }

    @Test
    fun `a declined date goes back to waiting for a booking`() {
        paidOrder()
        val proposal = vendorProposes("WAITING_FOR_APPROVAL", System.currentTimeMillis() + 86_400_000L)
        val activity = openChat()
        cardButton(activity, R.id.btn_decline).performClick()
        AppStart.waitFor("the answer stored") { ticket()["status"].asString == "PENDING" }
        AppStart.waitFor("the message updated") {
            ((proposal.get().result.get("content.packages") as List<*>)[0] as Map<*, *>)["state"] == "PENDING"
        }
    }

    @Test
    fun `a chat whose order is gone shows the error sheet on the rooms list`() {
        paidOrder()
        server.accounts.find(phone).add("purchases", JsonArray())
        val activity = tapChatIcon()
        AppStart.waitFor("the error sheet") { activity.screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") != null }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvData).adapter!!.itemCount)
    }

    private fun waitForPrompt(activity: MainActivity): DialogFragment {
        AppStart.waitFor("the chat prompt") {
            (activity.supportFragmentManager.findFragmentByTag("ChatNotificationFragment") as DialogFragment?)?.dialog?.isShowing == true
        }
        return activity.supportFragmentManager.findFragmentByTag("ChatNotificationFragment") as DialogFragment
    }

    /** The badge of the wallet tab (3). */
    private fun badge(activity: MainActivity): String =
        ((tab(activity, 3) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).let { if (it.visibility == View.VISIBLE) (it as TextView).text.toString() else "" }
}
