package com.telraren

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** K1-K9: checkout from the bag, against the stand-in's bag, orders, coins, cards and stock. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    @After
    fun stop() {
        server.stop()
        // The Firestore stand-in outlives a test (one per process): the paid orders' chats go with it.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("channels").get().result.forEach { it.reference.delete() }
    }

    private fun signedIn(coins: Int) {
        server.accounts.create(phone, "secret12", "Ana Pop").addProperty("coins", coins)
        AppStart.returningUser(server, phone)
    }

    private fun bag(): JsonArray = server.accounts.find(phone).getAsJsonArray("bag") ?: JsonArray()

    /** From the Bag tab's Checkout: the checkout screen with its list. */
    private fun checkout(activity: MainActivity): RecyclerView {
        val rows = BagSteps.bagTab(activity)
        BagSteps.footer(rows, R.id.btn_bag_checkout).performClick()
        AppStart.waitFor("checkout") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        return activity.screen().requireView().findViewById(R.id.checkout_tickets_list)
    }

    private fun add(vararg packages: Long) = packages.forEach { BagSteps.add(server, it, "Ana Pop", phone) }

    private fun sheet(activity: MainActivity): View = activity.screen().requireView().findViewById(R.id.checkout_expanded_view)

    /** The sheet's Checkout, a second after the last tap, once the server's checkout answered its total. */
    private fun tapCheckout(activity: MainActivity): View {
        val sheet = sheet(activity)
        AppStart.waitFor("the total") { sheet.findViewById<TextView>(R.id.tickets_count).text.isNotEmpty() }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        sheet.findViewById<View>(R.id.tickets_checkout_button).performClick()
        return sheet
    }

    /** What the sheet's Checkout opens over it: the coins confirmation, the unavailable tickets. */
    private fun sheets(activity: MainActivity) =
        activity.screen().childFragmentManager.findFragmentById(R.id.checkout_expanded_view)!!.childFragmentManager

    /** The sheet's Checkout: the payment options. */
    private fun choosePayment(activity: MainActivity) {
        val sheet = tapCheckout(activity)
        AppStart.waitFor("the payment options") {
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet).state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Test
    fun `K1 checkout lists the bag's tickets with their total`() {
        signedIn(5000)
        add(1001, 1001, 2001)
        val activity = AppStart.launch()
        val rows = checkout(activity)
        AppStart.waitFor("the tickets") { BagSteps.group(rows, 1) != null }
        val sheet = sheet(activity)
        AppStart.waitFor("the total") { sheet.findViewById<TextView>(R.id.tickets_count).text.isNotEmpty() }
        assertTrue(AppStart.texts(rows).containsAll(listOf("Hamlet", "Stalls", "Summer Concert", "Standing")))
        assertEquals(activity.resources.getQuantityString(R.plurals.lbl_x_tickets, 3, 3), sheet.findViewById<TextView>(R.id.tickets_count).text.toString())
        assertEquals("800", sheet.findViewById<TextView>(R.id.event_ticket_coins_value).text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.event_ticket_price_value).text.contains("320"))
        AppStart.screenshot(activity, "checkout-k1")
    }

    @Test
    fun `K1 a ticket sold out since it was bagged is refused at checkout, the rest goes on, terms and back`() {
        signedIn(5000)
        add(1001, 1001)
        val activity = AppStart.launch()
        checkout(activity)
        // Meanwhile others bought all the Standing tickets but one.
        server.list("events")[0].asJsonObject.getAsJsonArray("packages")[0].asJsonObject.addProperty("numberOfAvailablePackages", 1)
        val sheet = tapCheckout(activity)
        val sheets = sheets(activity)
        AppStart.waitFor("the unavailable ticket") { sheets.findFragmentByTag("ErrorActionBottomSheetFragment") != null }
        val error = sheets.findFragmentByTag("ErrorActionBottomSheetFragment") as androidx.fragment.app.DialogFragment
        assertTrue(AppStart.texts(error.requireView()).contains(activity.resources.getQuantityString(R.plurals.tickets_unavailable_message, 1, 1, 2)))
        BagSteps.picture(error.requireDialog().window!!.decorView, "checkout-k1-sold-out")
        assertEquals(2, bag().size())
        // Continue takes the sold-out ticket out of the bag, closes the sheet and goes on to how to pay.
        error.requireView().findViewById<View>(R.id.right_action_button).performClick()
        AppStart.waitFor("the sheet closed") { sheets.findFragmentByTag("ErrorActionBottomSheetFragment") == null }
        AppStart.waitFor("one ticket left") { bag().size() == 1 }
        AppStart.waitFor("the payment options") {
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet).state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
        AppStart.waitFor("the sheet closed") { sheets.findFragmentByTag("ErrorActionBottomSheetFragment") == null }
        assertEquals(120.0, server.accounts.find(phone).getAsJsonObject("checkout").get("price").asDouble, 0.001)
        sheet.findViewById<View>(R.id.paymentInfoButton).performClick()
        AppStart.waitFor("the terms") { activity.destination() == R.id.checkoutTermsFragment && activity.screen().view != null }
        activity.screen().requireView().findViewById<View>(R.id.btn_back).performClick()
        AppStart.waitFor("checkout again") { activity.destination() == R.id.checkoutTicketsFragment && activity.screen().view != null }
        AppStart.waitFor("its ticket") { AppStart.texts(activity.screen().requireView()).contains("Standing") }
    }

    @Test
    fun `K2 the checkout terms come from the server`() {
        signedIn(5000)
        add(1001)
        val activity = AppStart.launch()
        checkout(activity)
        choosePayment(activity)
        sheet(activity).findViewById<View>(R.id.paymentInfoButton).performClick()
        AppStart.waitFor("the terms") { activity.destination() == R.id.checkoutTermsFragment && activity.screen().view != null }
        val view = activity.screen().requireView()
        AppStart.waitFor("the text") { view.findViewById<TextView>(R.id.termsTitle).text.contains("held in your bag for 15 minutes") }
        AppStart.screenshot(activity, "checkout-k2")
        view.findViewById<View>(R.id.btn_back).performClick()
        AppStart.waitFor("checkout again") { activity.destination() == R.id.checkoutTicketsFragment }
    }

    @Test
    fun `K3 paying in rates sends the plan chosen`() {
        signedIn(0)
        add(4003)
        val activity = AppStart.launch()
        checkout(activity)
        choosePayment(activity)
        val sheet = sheet(activity)
        assertTrue(sheet.findViewById<View>(R.id.in_rates_view).isShown)
        sheet.findViewById<View>(R.id.in_rates_view).performClick()
        AppStart.waitFor("the plans") { sheet.findViewById<View>(R.id.monthlyRates).isShown }
        AppStart.screenshot(activity, "checkout-k3")
        sheet.findViewById<View>(R.id.next_button).performClick()
        AppStart.waitFor("the payment screen") { activity.destination() == R.id.checkoutPaymentFragment && activity.screen().view != null }
        assertEquals(4, server.accounts.find(phone).getAsJsonObject("checkout").get("ratesNo").asInt)
        assertEquals(0, server.accounts.find(phone).getAsJsonObject("checkout").get("usedCoins").asInt)
        // Paid now: the first of 4 rates of 300 RON, and the plan's fee of 15.
        val now = activity.screen().requireView().findViewById<TextView>(R.id.totalPriceValue)
        AppStart.waitFor("the price to pay now") { now.text.isNotEmpty() }
        assertTrue(now.text.toString(), now.text.startsWith("90.00"))
    }

    @Test
    fun `K4 a bag paid only in coins, once confirmed, becomes an order`() {
        signedIn(1000)
        // A package name with a percent sign, shown as it is in the confirmation.
        server.list("events")[5].asJsonObject.getAsJsonArray("packages")[2].asJsonObject.addProperty("name", "VIP 50% off")
        add(6003, 6003)
        val activity = AppStart.launch()
        checkout(activity)
        tapCheckout(activity)
        val confirmSheet = sheets(activity)
        AppStart.waitFor("the coins confirmation") { confirmSheet.findFragmentByTag("BuyWithCoinsBottomSheetFragment") != null }
        val confirm = confirmSheet.findFragmentByTag("BuyWithCoinsBottomSheetFragment") as androidx.fragment.app.DialogFragment
        assertEquals("600", confirm.requireView().findViewById<TextView>(R.id.tvCoins).text.toString())
        assertEquals("Pay 600 coins for VIP 50% off?", confirm.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
        BagSteps.picture(confirm.requireDialog().window!!.decorView, "checkout-k4-confirm")
        confirm.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        AppStart.waitFor("the receipts") { activity.destination() == R.id.checkoutPaymentCoinsFragment }
        val order = server.checkout.orders().last().asJsonObject
        assertEquals("PAID", order.get("status").asString)
        assertEquals(600, order.get("coins").asInt)
        assertEquals(400, server.accounts.find(phone).get("coins").asInt)
        assertEquals(0, bag().size())
        assertEquals(order.get("orderNo"), server.accounts.find(phone).getAsJsonArray("purchases")[0].asJsonObject.get("orderNo"))
        assertEquals(38, server.list("events")[5].asJsonObject.getAsJsonArray("packages")[2].asJsonObject.get("numberOfAvailablePackages").asInt)
        val receipts = activity.screen().requireView().findViewById<RecyclerView>(R.id.rv_receipts)
        AppStart.waitFor("the receipt") { AppStart.texts(receipts).containsAll(listOf("Football Derby", "x2", "600")) }
        AppStart.screenshot(activity, "checkout-k4")
    }

    @Test
    fun `K9 after a purchase, contact the vendor opens the order's chat`() {
        signedIn(1000)
        add(6003)
        val activity = AppStart.launch()
        checkout(activity)
        tapCheckout(activity)
        val confirmSheet = sheets(activity)
        AppStart.waitFor("the coins confirmation") { confirmSheet.findFragmentByTag("BuyWithCoinsBottomSheetFragment") != null }
        (confirmSheet.findFragmentByTag("BuyWithCoinsBottomSheetFragment") as androidx.fragment.app.DialogFragment).requireView().findViewById<View>(R.id.btnConfirm).performClick()
        AppStart.waitFor("the receipts") { activity.destination() == R.id.checkoutPaymentCoinsFragment && activity.screen().view != null }
        val screen = activity.screen()
        AppStart.waitFor("the vendor sheet") { screen.requireView().findViewById<View>(R.id.btn_contact_vendor)?.isShown == true }
        screen.requireView().findViewById<View>(R.id.btn_contact_vendor).performClick()
        AppStart.waitFor("the chat") { activity.destination() == R.id.chatFragment }
        assertEquals(server.checkout.orders().last().asJsonObject.get("orderNo").asString, activity.host().navController.currentBackStackEntry!!.arguments!!.getString("orderNo"))
        // The backend opened the order's chat: it shows the booking message of its ticket.
        val feed = activity.findViewById<RecyclerView>(R.id.rv_data)
        AppStart.waitFor("the booking message") { AppStart.texts(feed).contains("You booked 1 ticket for Football Derby with Sports Tickets.") }
        AppStart.screenshot(activity, "checkout-k9-chat")
    }

    /**
     * A frame drawn, as a device's screen draws one: the payment's animation (a MotionLayout) moves
     * on only when drawn, and the host draws nothing by itself.
     */
    private fun drawn(activity: MainActivity) {
        val root = activity.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /** From the bag's Checkout through the sheet's Continue: the payment screen with its cards. */
    private fun paymentScreen(activity: MainActivity): View {
        checkout(activity)
        choosePayment(activity)
        sheet(activity).findViewById<View>(R.id.next_button).performClick()
        AppStart.waitFor("the payment screen") { activity.destination() == R.id.checkoutPaymentFragment && activity.screen().view != null }
        return activity.screen().requireView()
    }

    @Test
    fun `K5 paying with a saved card makes the order and shows its receipts`() {
        signedIn(0)
        val account = server.accounts.find(phone)
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
        add(4003)
        val activity = AppStart.launch()
        val screen = paymentScreen(activity)
        AppStart.screenshot(activity, "checkout-k5-cards")
        server.payments.markPaid(server.payments.nextOrderNumber())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.btnCheckoutPaymentAction).performClick()
        val receipts = screen.findViewById<RecyclerView>(R.id.rvReceipts)
        AppStart.waitFor("the receipts") { drawn(activity); AppStart.texts(receipts).contains("Mountain Music Festival") }
        AppStart.screenshot(activity, "checkout-k5-receipts")
        val order = server.checkout.orders().last().asJsonObject
        assertEquals("PAID", order.get("status").asString)
        assertEquals(300.0, order.get("price").asDouble, 0.001)
        assertEquals(0, bag().size())
        assertEquals(29, server.list("events")[3].asJsonObject.getAsJsonArray("packages")[2].asJsonObject.get("numberOfAvailablePackages").asInt)
        assertEquals(order.get("orderNo"), account.getAsJsonArray("purchases")[0].asJsonObject.get("orderNo"))
    }

    @Test
    fun `K8 a refused card payment offers to try again, which pays`() {
        signedIn(0)
        val account = server.accounts.find(phone)
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
        add(4003)
        val activity = AppStart.launch()
        val screen = paymentScreen(activity)
        val refused = server.payments.nextOrderNumber()
        server.payments.markFailed(refused)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.btnCheckoutPaymentAction).performClick()
        val payment = activity.screen()
        AppStart.waitFor("the retry sheet") { payment.childFragmentManager.fragments.any { it is androidx.fragment.app.DialogFragment } }
        assertEquals("FAILED", server.checkout.order(refused).get("status").asString)
        assertEquals(1, bag().size())
        assertEquals(30, server.list("events")[3].asJsonObject.getAsJsonArray("packages")[2].asJsonObject.get("numberOfAvailablePackages").asInt)
        val retry = payment.childFragmentManager.fragments.first { it is androidx.fragment.app.DialogFragment } as androidx.fragment.app.DialogFragment
        BagSteps.picture(retry.requireDialog().window!!.decorView, "checkout-k8-retry")
        server.payments.markPaid(server.payments.nextOrderNumber())
        retry.requireView().findViewById<View>(R.id.negative_button).performClick()
        AppStart.waitFor("the receipts") { drawn(activity); AppStart.texts(screen.findViewById<RecyclerView>(R.id.rvReceipts)).contains("Mountain Music Festival") }
        assertEquals("PAID", server.checkout.orders().last().asJsonObject.get("status").asString)
        assertEquals(0, bag().size())
    }

    @Test
    fun `K6 another saved card made primary on the payment screen`() {
        signedIn(0)
        val account = server.accounts.find(phone)
        val year = System.currentTimeMillis() + 365L * 24 * 3600 * 1000
        server.payments.saveCard(account, "411111******1111", year)
        val second = server.payments.saveCard(account, "555555******4444", year)
        add(4003)
        val activity = AppStart.launch()
        val screen = paymentScreen(activity)
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpCheckoutCards)
        pager.currentItem = 1
        val pages = pager.getChildAt(0) as RecyclerView
        AppStart.waitFor("the second card") { pages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.btn_set_as_primary)?.isShown == true }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_set_as_primary).performClick()
        AppStart.waitFor("the new primary card") { second.get("main").asBoolean }
        assertEquals(false, account.getAsJsonArray("cards")[0].asJsonObject.get("main").asBoolean)
        AppStart.waitFor("its label") { pages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.tv_primary_card)?.isShown == true }
    }

    @Test
    fun `K7 a new card, once a billing address is given, paid on the processor's page makes the order`() {
        signedIn(0)
        val account = server.accounts.find(phone)
        // What the sign-in stored: the phone number and its country prefix.
        SecurePrefsDataSource.instance.sharedPreferences.edit().putString("phoneNumber", phone).commit()
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit().putString("prefsPrefix", "+40")
            .putString("prefsPrefixCountry", "Romania").putString("prefsPrefixFlag", "RO").putString("prefsPrefixCode", "RO").commit()
        add(4003)
        val activity = AppStart.launch()
        val screen = paymentScreen(activity)
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpCheckoutCards)
        pager.currentItem = pager.adapter!!.itemCount - 1
        val action = screen.findViewById<TextView>(R.id.btnCheckoutPaymentAction)
        AppStart.waitFor("add a new card") { action.text == activity.getString(R.string.add_new_card) }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        action.performClick()
        // No billing address yet: the checkout's address form first, filled from the profile but for the address.
        AppStart.waitFor("the address form") { activity.destination() == R.id.fragmentAddEditBillingAddressCheckout && activity.screen().view != null }
        val form = activity.screen().requireView()
        AppStart.waitFor("the prefilled form") { form.findViewById<TextView>(R.id.prefix_label).text.toString() == "+40" }
        mapOf(R.id.address_edit_text to "Strada Lunga 1", R.id.city_edit_text to "Cluj-Napoca", R.id.post_code_edit_text to "400001",
            R.id.emailEditText to "ana@example.com").forEach { (id, text) -> form.findViewById<TextView>(id).text = text }
        AppStart.screenshot(activity, "checkout-k7-address")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        form.findViewById<View>(R.id.saveButton).performClick()
        AppStart.waitFor("the processor's page") { activity.destination() == R.id.addCardFragment && activity.screen().view != null }
        val orderNo = activity.screen().requireArguments().getString("orderNumber")!!
        assertEquals("UNPAID", server.checkout.order(orderNo).get("status").asString)
        assertEquals(1, bag().size())
        assertEquals(listOf("Ana", "Strada Lunga 1", "Cluj-Napoca"), account.getAsJsonArray("billingAddresses")[0].asJsonObject.let { a -> listOf("firstName", "address", "city").map { a[it].asString } })
        // The card holder pays on the page; the page sends the browser on to its success page.
        server.payments.markPaid(orderNo)
        val page = java.net.URL(activity.screen().requireArguments().getString("url")).openConnection() as java.net.HttpURLConnection
        page.instanceFollowRedirects = false
        val next = page.getHeaderField("Location")
        val webView = activity.screen().requireView().findViewById<android.webkit.WebView>(R.id.webView)
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        org.robolectric.Shadows.shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        AppStart.waitFor("the payment screen") { activity.destination() == R.id.checkoutPaymentFragment && activity.screen().view != null }
        val receipts = activity.screen().requireView().findViewById<RecyclerView>(R.id.rvReceipts)
        AppStart.waitFor("the receipts") { drawn(activity); AppStart.texts(receipts).contains("Mountain Music Festival") }
        assertEquals("PAID", server.checkout.order(orderNo).get("status").asString)
        assertEquals(0, bag().size())
        assertEquals(orderNo, account.getAsJsonArray("purchases")[0].asJsonObject.get("orderNo").asString)
    }
}
