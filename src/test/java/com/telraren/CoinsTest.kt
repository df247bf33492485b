package com.telraren

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.appyvet.materialrangebar.RangeBar
import server.Coins
import server.Wallet
import events.DeepLinkEvent
import com.google.gson.JsonArray
import org.junit.Assert.assertTrue
import server.Payments
import android.Manifest
import org.robolectric.Robolectric

/** C1-C7: getting, buying, converting, sending coins, the cards they are bought with, and the coins history. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class CoinsTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"
    private val account: JsonObject = server.accounts.create(phone, "secret12", "Ana Pop")

    @After
    fun stop() = server.stop()

    /** The signed-in user on the Profile tab. */
    private fun profileTab(): MainActivity {
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        AppStart.waitFor("Explore") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(4).performClick()
        AppStart.waitFor("the profile") { activity.destination() == R.id.profileSettingsFragment }
        return activity
    }

    /** The signed-in user, from the Profile tab's "Buy coins" row: the get-coins sheet. */
    private fun getCoins(): MainActivity {
        val activity = profileTab()
        val row = activity.getString(R.string.buy_coins)
        AppStart.waitFor("the buy coins row") { activity.window.decorView.withText(row) != null }
        tap(activity.window.decorView.withText(row)!!)
        AppStart.waitFor("the get coins sheet") { activity.destination() == R.id.getCoinBottomSheetDialogFragment }
        return activity
    }

    private fun sheet(activity: MainActivity) =
        activity.host().childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()

    @Test
    fun `C1 choose how to get coins`() {
        val activity = getCoins()
        val sheet = sheet(activity).requireView()
        screenshot(sheet.rootView, "c1")
        assertEquals(listOf(activity.getString(R.string.buy_coins), activity.getString(R.string.convert_star_bt_points)),
            AppStart.texts(sheet).drop(1))
        slider(activity)
    }

    /** From the get-coins sheet, "Buy coins": the slider, once it shows the balance and the rates. */
    private fun slider(activity: MainActivity) {
        tap(sheet(activity).requireView().findViewById(R.id.buyCoinsButton))
        AppStart.waitFor("the coin slider") { activity.destination() == R.id.buyCoinsFragment }
        AppStart.waitFor("the balance") { activity.findViewById<TextView>(R.id.value_text)?.text?.isNotEmpty() == true }
    }

    /** Buys [coins] on the slider with the first saved card. */
    private fun buy(activity: MainActivity, coins: Int) {
        activity.findViewById<RangeBar>(R.id.rangeBar).setSeekPinByValue(coins.toFloat())
        tap(activity.findViewById(R.id.button))
        AppStart.waitFor("the card picker") { activity.destination() == R.id.cardPickerFragment }
        val action = activity.findViewById<TextView>(R.id.card_action_button)
        AppStart.waitFor("the saved card") { action.text == activity.getString(R.string.buy_coins) }
        AppStart.screenshot(activity, "c5-picker")
        action.performClick()
        closely("the picker closed") { activity.destination() != R.id.cardPickerFragment }
    }

    /**
     * Waits, running the main looper every few milliseconds as a device does: the slider's restart and
     * the purchase's answer are posted from the app's network threads, and a looper left paused longer
     * lets LiveData keep only the later of two values.
     */
    private fun closely(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    @Test
    fun `C2 buy coins with a card`() {
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 86_400_000L * 365)
        Coins.change(account, 40)
        val activity = getCoins()
        slider(activity)
        assertEquals("40", activity.findViewById<TextView>(R.id.value_text).text.toString())
        AppStart.screenshot(activity, "c2")
        // The card holder's bank approves the charge.
        server.payments.markPaid(server.payments.nextOrderNumber())
        buy(activity, 1000)
        val fragment = activity.screen()
        closely("the confirmation") { fragment.childFragmentManager.fragments.any { it is DialogFragment } }
        screenshot(fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().first().requireDialog().window!!.decorView, "c2-done")
        // 1000 coins and the 10% bonus.
        assertEquals(1140, Coins.balance(account))
    }

    @Test
    fun `C2 an unpaid coin purchase credits nothing`() {
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 86_400_000L * 365)
        val activity = getCoins()
        slider(activity)
        buy(activity, 1000)
        closely("the payment error") { activity.destination() == R.id.errorPaymentBottomSheetFragment }
        screenshot(sheet(activity).requireDialog().window!!.decorView, "c2-unpaid")
        assertEquals(Payments.State.UNPAID, server.payments.state(server.payments.lastOrderNumber()))
        assertEquals(0, Coins.balance(account))
        // "Try again": the slider shows again.
        tap(sheet(activity).requireView().findViewById(R.id.positive_button))
        closely("the slider again") { activity.destination() == R.id.buyCoinsFragment && activity.findViewById<View>(R.id.button)?.isShown == true }
        assertEquals(false, activity.findViewById<View>(R.id.loadingView).isShown)
    }

    @Test
    fun `C5 add a card on the processor's page, list it and make it the primary card`() {
        val first = server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 86_400_000L * 365)
        account.add("billingAddresses", JsonParser.parseString("[{\"id\": 1, \"firstName\": \"Ana\", \"main\": true}]"))
        val activity = getCoins()
        slider(activity)
        tap(activity.findViewById(R.id.button))
        AppStart.waitFor("the card picker") { activity.destination() == R.id.cardPickerFragment }
        val pager = activity.findViewById<ViewPager2>(R.id.cards_view_pager)
        AppStart.waitFor("the cards") { pager.adapter?.itemCount == 2 }
        pager.currentItem = 1
        val action = activity.findViewById<TextView>(R.id.card_action_button)
        AppStart.waitFor("the add page") { action.text == activity.getString(R.string.add_new_card) }
        action.performClick()
        AppStart.waitFor("the processor's page") { activity.destination() == R.id.addCardFragment2 }
        val page = activity.findViewById<WebView>(R.id.webView)
        // Until the card holder has paid, the page stays and no card is saved.
        assertEquals(null, AppStart.payAtPage(page))
        server.payments.markPaid(server.payments.lastOrderNumber())
        AppStart.payAtPage(page)
        AppStart.waitFor("the card picker again") { activity.destination() == R.id.cardPickerFragment }
        AppStart.waitFor("the new card") { activity.findViewById<ViewPager2>(R.id.cards_view_pager).adapter?.itemCount == 3 }
        val added = account.getAsJsonArray("cards")[1].asJsonObject
        activity.findViewById<ViewPager2>(R.id.cards_view_pager).currentItem = 1
        AppStart.waitFor("the new card's page") { activity.window.decorView.withText(activity.getString(R.string.profile_make_primary)) != null }
        AppStart.screenshot(activity, "c5")
        activity.window.decorView.withText(activity.getString(R.string.profile_make_primary))!!.performClick()
        AppStart.waitFor("the new primary card") { added["main"].asBoolean }
        assertEquals(false, first["main"].asBoolean)
    }

    /** The signed-in user's My Coins, opened by its link (as a notification's link opens it). */
    private fun myCoins(): MainActivity {
        // The link is opened from a calm screen: the user is on the Profile tab when it comes.
        val activity = profileTab()
        // What the app's EventBus hands this activity for the link (the bus is shared with earlier tests' activities).
        activity.onDeepLinkEvent(DeepLinkEvent("https://app.links.example/myCoins"))
        AppStart.waitFor("my coins") { activity.destination() == R.id.myCoinsFragment }
        return activity
    }

    /** A paid order of the seeded VIP package (50 bonus coins). */
    private fun order() {
        val event = server.list("events")[0].asJsonObject
        val ticket = event.getAsJsonArray("packages")[1].asJsonObject.deepCopy()
        ticket.addProperty("uuid", "ticket-1")
        ticket.add("event", JsonObject().apply { add("id", event["id"]); add("name", event["name"]) })
        Wallet.addPaidOrder(server, account, "T0900", JsonArray().apply { add(ticket) })
    }

    @Test
    fun `C6 coins history`() {
        Coins.change(account, 300)
        order()
        val activity = myCoins()
        val list = activity.findViewById<RecyclerView>(R.id.my_coins_recycler_view)
        AppStart.waitFor("the history") { AppStart.texts(list).any { "Summer Concert" in it } }
        AppStart.screenshot(activity, "c6")
        val texts = AppStart.texts(list)
        // The header: 350 coins to spend, 350 earned in all, then the purchase; the welcome coins reached no level.
        assertEquals("350", texts[texts.indexOf(activity.getString(R.string.lbl_coins_unused)) + 1])
        assertTrue(texts.none { "New level" in it || "Welcome" in it })
    }

    @Test
    fun `C7 get more coins from My Coins`() {
        Coins.change(account, 300)
        val activity = myCoins()
        val more = activity.findViewById<View>(R.id.get_coins)
        AppStart.waitFor("the get coins button") { more.isShown }
        tap(more)
        AppStart.waitFor("the get coins sheet") { activity.destination() == R.id.getCoinBottomSheetDialogFragment }
        slider(activity)
        // The slider starts from the balance My Coins showed.
        assertEquals("300", activity.findViewById<TextView>(R.id.value_text).text.toString())
        tap(activity.findViewById(R.id.closeButton))
        AppStart.waitFor("my coins again") { activity.destination() == R.id.myCoinsFragment && activity.findViewById<View>(R.id.get_coins)?.isShown == true }
    }

    @Test
    fun `C5 a first card asks for the billing address first`() {
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit().putString("prefsPrefix", "+40")
            .putString("prefsPrefixCountry", "Romania").putString("prefsPrefixFlag", "RO").commit()
        val activity = getCoins()
        slider(activity)
        tap(activity.findViewById(R.id.button))
        AppStart.waitFor("the card picker") { activity.destination() == R.id.cardPickerFragment }
        val action = activity.findViewById<TextView>(R.id.card_action_button)
        AppStart.waitFor("the add page") { action.text == activity.getString(R.string.add_new_card) }
        action.performClick()
        AppStart.waitFor("the billing address") { activity.destination() == R.id.fragmentAddEditBillingAddressGetCoins }
        AppStart.waitFor("the name filled in") { activity.findViewById<EditText>(R.id.first_name_edit_text).text.isNotEmpty() }
        // A new address takes its country from the prefix list, which loads on its own (ProfileTest's fillAddress waits the same way).
        AppStart.waitFor("the country list") {
            androidx.lifecycle.ViewModelProvider(activity.screen())[com.telraren.ui.profile.viewmodels.BillingAddressViewModel::class.java].selectedPhonePrefix != null
        }
        for ((id, text) in listOf(R.id.city_edit_text to "Cluj", R.id.address_edit_text to "Str. Lunga 1",
                R.id.post_code_edit_text to "400000", R.id.phoneEditText to "712345678", R.id.emailEditText to "ana@example.com")) {
            activity.findViewById<EditText>(id).setText(text)
        }
        activity.findViewById<View>(R.id.saveButton).performClick()
        // Once the address is saved, adding the card goes on to the processor's page.
        closely("the processor's page") { activity.destination() == R.id.addCardFragment2 }
        assertEquals("Cluj", account.getAsJsonArray("billingAddresses")[0].asJsonObject["city"].asString)
    }

    /** From the get-coins sheet, "Convert Star BT points", with the card [pan] picked. */
    private fun convert(activity: MainActivity, pan: String) {
        server.payments.saveCard(account, pan, System.currentTimeMillis() + 86_400_000L * 365)
        tap(sheet(activity).requireView().findViewById(R.id.convertBtStarToCoinsButton))
        AppStart.waitFor("the card picker") { activity.destination() == R.id.cardPickerFragment }
        val action = activity.findViewById<TextView>(R.id.card_action_button)
        AppStart.waitFor("the saved card") { action.text == activity.getString(R.string.convert_star_bt_points) }
        action.performClick()
        closely("the picker closed") { activity.destination() != R.id.cardPickerFragment }
    }

    @Test
    fun `C3 convert loyalty points to coins`() {
        val activity = getCoins()
        convert(activity, "486262******4021")
        // The card's 240 points, all of them at first.
        AppStart.waitFor("the card's points") { activity.findViewById<TextView>(R.id.value_text)?.text?.toString() == "240" }
        AppStart.screenshot(activity, "c3")
        activity.findViewById<RangeBar>(R.id.rangeBar).setSeekPinByValue(200f)
        tap(activity.findViewById(R.id.button))
        val fragment = activity.screen()
        AppStart.waitFor("the confirmation") { fragment.childFragmentManager.fragments.any { it is DialogFragment } }
        // 200 points at 0.5 coins each; 40 points stay on the card.
        assertEquals(100, Coins.balance(account))
        assertEquals(40.0, server.state.getAsJsonObject("starPoints")["486262******4021"].asDouble, 0.0)
    }

    @Test
    fun `C3 a card without loyalty points is refused`() {
        val activity = getCoins()
        convert(activity, "411111******1111")
        AppStart.waitFor("the error sheet") { activity.destination() == R.id.errorPaymentBottomSheetFragment }
        assertEquals(activity.getString(R.string.not_star_bt_message), AppStart.texts(sheet(activity).requireView()).first())
        assertEquals(0, Coins.balance(account))
        // "Enter a new card": the card picker again, to pick another card.
        tap(sheet(activity).requireView().findViewById(R.id.positive_button))
        closely("the card picker again") { activity.destination() == R.id.cardPickerFragment }
        // The same card again, then "Buy coins": the conversion is left for the profile it started from.
        val action = activity.findViewById<TextView>(R.id.card_action_button)
        AppStart.waitFor("the saved card") { action.text == activity.getString(R.string.convert_star_bt_points) }
        action.performClick()
        AppStart.waitFor("the error sheet again") { activity.destination() == R.id.errorPaymentBottomSheetFragment }
        tap(sheet(activity).requireView().findViewById(R.id.negative_button))
        closely("the profile") { activity.destination() == R.id.profileSettingsFragment }
    }

    @Test
    fun `C4 send coins to a friend`() {
        Coins.change(account, 500)
        val dan = server.accounts.create("+40722000001", "secret12", "Dan Ionescu")
        account.add("contacts", JsonParser.parseString("[{\"name\": \"Dan\", \"phone\": \"+40722000001\"}]"))
        ContactsTest.PhoneBook.entries.apply { clear(); add("Dan" to "0722 000 001") }
        Robolectric.setupContentProvider(ContactsTest.PhoneBook::class.java, "com.android.contacts")
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = myCoins()
        val send = activity.findViewById<View>(R.id.send_to_friends)
        AppStart.waitFor("send to friends") { send.isShown }
        tap(send)
        AppStart.waitFor("Dan among the friends") { activity.window.decorView.withText("Dan Ionescu") != null }
        var row = activity.window.decorView.withText("Dan Ionescu")!!
        while (row.findViewById<View>(R.id.v_item_background) == null) row = row.parent as View
        row.findViewById<View>(R.id.v_item_background).performClick()
        AppStart.waitFor("the coin slider") { activity.findViewById<TextView>(R.id.button)?.text == activity.getString(R.string.send_coins) }
        activity.findViewById<RangeBar>(R.id.rangeBar).setSeekPinByValue(120f)
        assertEquals("120", activity.findViewById<TextView>(R.id.coinsToPurchaseValue).text.toString())
        AppStart.screenshot(activity, "c4")
        val fragment = activity.screen()
        tap(activity.findViewById(R.id.button))
        AppStart.waitFor("the confirmation") { fragment.childFragmentManager.fragments.any { it is DialogFragment } }
        val decor = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().first().requireDialog().window!!.decorView
        screenshot(decor, "c4-done")
        assertTrue(AppStart.texts(decor).contains(activity.getString(R.string.confirmation_prompt_convert_coins, "Dan Ionescu", 120)))
        assertEquals(380, Coins.balance(account))
        assertEquals(120, Coins.balance(dan))
        // Done, then back from the friends to My Coins: the new balance, and no row for the coins sent (no level reached).
        tap(decor.findViewById(R.id.button))
        AppStart.waitFor("the friends") { activity.destination() == R.id.contactsListFragment }
        tap(activity.findViewById(R.id.btn_back_top))
        AppStart.waitFor("my coins again") {
            activity.destination() == R.id.myCoinsFragment && activity.findViewById<View>(R.id.my_coins_recycler_view)?.let { it.isShown && "380" in AppStart.texts(it) } == true
        }
        assertTrue(AppStart.texts(activity.findViewById(R.id.my_coins_recycler_view)).none { "New level" in it })
    }

    /** The view under this one whose text is [text], or the row holding it. */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps [view], that is the nearest view holding it that listens to taps. */
    private fun tap(view: View) {
        // A tap within a second of the last is dropped (DebouncedClickListener): the user waits a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var target: View = view
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
    }

    /** A picture of a dialog's or sheet's own window. */
    private fun screenshot(decor: View, name: String) {
        if (decor.width < 100) {
            val width = decor.resources.displayMetrics.widthPixels
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(bitmap))
        java.io.File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
