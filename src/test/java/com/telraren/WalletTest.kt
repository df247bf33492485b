package com.telraren

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telraren.ui.activities.MainActivity
import com.telraren.wallet.tickets.RequestInvoiceDialogFragment
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.Wallet

/** W1-W6: the Wallet tab's orders and tickets, invoices, wishlist and history. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class WalletTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"
    private val account: JsonObject = server.accounts.create(phone, "secret12", "Ana Pop")

    @After
    fun stop() = server.stop()

    /** A paid order of the seeded event's first package, as checkout leaves it. */
    private fun order(): JsonObject {
        val event = server.list("events")[0].asJsonObject
        val ticket = event.getAsJsonArray("packages")[0].asJsonObject.deepCopy()
        ticket.addProperty("uuid", "ticket-1")
        ticket.add("event", JsonObject().apply { add("id", event["id"]); add("name", event["name"]) })
        return Wallet.addPaidOrder(server, account, "T0900", JsonArray().apply { add(ticket) })
    }

    /** The days until the seeded concert, a month and two weeks away: all of them counted in days. */
    private fun daysAway() =
        ((server.list("events")[0].asJsonObject["startDate"].asLong - System.currentTimeMillis()) / 86_400_000L).toString()

    /** The signed-in user on the Wallet tab, past the tutorial unless [tutorial]. */
    private fun wallet(tutorial: Boolean = false): MainActivity {
        AppStart.returningUser(server, phone)
        if (!tutorial) PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("walletTutorialAlreadySeen", true).commit()
        val activity = AppStart.launch()
        AppStart.waitFor("Explore") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(3).performClick()
        AppStart.waitFor("the wallet") { activity.destination() == R.id.walletFragment }
        return activity
    }

    @Test
    fun `W1 wallet tabs and first-run tutorial`() {
        val activity = wallet(tutorial = true)
        var tutorial: DialogFragment? = null
        AppStart.waitFor("the tutorial") {
            tutorial = activity.screen().childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            tutorial?.view != null
        }
        val decor = tutorial!!.requireDialog().window!!.decorView
        AppStart.waitFor("the tickets step") { AppStart.texts(decor).contains(activity.getString(R.string.lbl_tutorial_wallet_tickets_desc)) }
        screenshot(decor, "w1-tutorial")
        decor.shown(R.id.rightArrowIcon).performClick()
        AppStart.waitFor("the wishlist step") { AppStart.texts(decor).contains(activity.getString(R.string.lbl_tutorial_wallet_wishlist_desc)) }
        // Each step shows its tab behind the tutorial.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.vpMyWallet).currentItem)
        decor.shown(R.id.rightArrowIcon).performClick()
        AppStart.waitFor("the history step") { AppStart.texts(decor).contains(activity.getString(R.string.lbl_tutorial_wallet_history_desc)) }
        decor.shown(R.id.rightArrowIcon).performClick()
        AppStart.waitFor("the chat step") { AppStart.texts(decor).contains(activity.getString(R.string.lbl_tutorial_wallet_chat_desc)) }
        decor.shown(R.id.transparentButtonContent).performClick()
        AppStart.waitFor("the tutorial closed") { activity.screen().childFragmentManager.fragments.none { it is DialogFragment } }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("walletTutorialAlreadySeen", false))
        val tabs = activity.findViewById<View>(R.id.tlMyWallet)
        assertEquals(listOf("Tickets", "Wishlist", "History"), AppStart.texts(tabs))
        AppStart.screenshot(activity, "w1")
    }

    /** The seeded order's details, opened from its row on the Wallet tab. */
    private fun orderDetails(): MainActivity {
        order()
        val activity = wallet()
        val list = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_orders)
        AppStart.waitFor("the order") { AppStart.texts(list).contains("Summer Concert") }
        activity.findViewById<View>(R.id.btn_wallet_event).performClick()
        AppStart.waitFor("the order details") { activity.destination() == R.id.walletTicketsDetailsFragment }
        return activity
    }

    /** From the order details, "Request invoice": the dialog's view. */
    private fun invoiceDialog(activity: MainActivity): View {
        val rows = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_tickets_details)
        AppStart.waitFor("the order's buttons") {
            rows.scrollToPosition((rows.adapter?.itemCount ?: 1) - 1)
            activity.findViewById<View>(R.id.btn_request_invoice)?.isShown == true
        }
        activity.findViewById<View>(R.id.btn_request_invoice).performClick()
        AppStart.waitFor("the invoice dialog") { activity.destination() == R.id.requestInvoiceDialog }
        return invoiceFragment(activity).requireView()
    }

    private fun invoiceFragment(activity: MainActivity) =
        activity.host().childFragmentManager.fragments.filterIsInstance<RequestInvoiceDialogFragment>().first()

    @Test
    fun `W4 request an invoice as an individual`() {
        val activity = orderDetails()
        val dialog = invoiceDialog(activity)
        for ((id, text) in listOf(R.id.et_first_name to "Ana", R.id.et_last_name to "Pop",
                R.id.et_address to "Str. Lunga 1, Cluj", R.id.et_id_number to "CJ123456")) {
            dialog.findViewById<EditText>(id).setText(text)
        }
        screenshot(dialog.rootView, "w4")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        AppStart.waitFor("the dialog closed") { activity.destination() == R.id.walletTicketsDetailsFragment }
        val invoice = account.getAsJsonObject("invoices").getAsJsonObject("T0900")
        assertEquals("individualInvoice", invoice["type"].asString)
        assertEquals("CJ123456", invoice["idNumber"].asString)
    }

    @Test
    fun `W4 a company invoice with an empty company name is refused`() {
        val activity = orderDetails()
        val dialog = invoiceDialog(activity)
        dialog.findViewById<View>(R.id.legal_person_tab).performClick()
        for ((id, text) in listOf(R.id.et_cif_number to "RO123", R.id.et_company_address to "Str. Lunga 1",
                R.id.et_registration_number to "J12/1/2020", R.id.et_iban to "RO49AAAA1B31007593840000",
                R.id.et_administrator_name to "Ana Pop")) {
            dialog.findViewById<EditText>(id).setText(text)
        }
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        val fragment = invoiceFragment(activity)
        AppStart.waitFor("the error sheet") { fragment.childFragmentManager.findFragmentByTag("ErrorBottomSheet") != null }
        assertEquals(R.id.requestInvoiceDialog, activity.destination())
        assertEquals(null, account.getAsJsonObject("invoices"))
        // The sheet's button closes it; with the company's name the same request goes through.
        val sheet = fragment.childFragmentManager.findFragmentByTag("ErrorBottomSheet") as DialogFragment
        AppStart.waitFor("the sheet shown") { sheet.view != null }
        sheet.requireView().findViewById<View>(R.id.actionButton).performClick()
        AppStart.waitFor("the sheet closed") { fragment.childFragmentManager.findFragmentByTag("ErrorBottomSheet") == null }
        dialog.findViewById<EditText>(R.id.et_company_name).setText("Pop SRL")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        AppStart.waitFor("the dialog closed") { activity.destination() == R.id.walletTicketsDetailsFragment }
        assertEquals("legalInvoice", account.getAsJsonObject("invoices").getAsJsonObject("T0900")["type"].asString)
    }

    @Test
    fun `W2 my orders and tickets, W3 order details with a QR code per ticket`() {
        val code = order().getAsJsonArray("events")[0].asJsonObject.getAsJsonArray("packages")[0].asJsonObject["packageCode"].asString
        val activity = wallet()
        val list = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_orders)
        AppStart.waitFor("the order") { AppStart.texts(list).contains("Summer Concert") }
        AppStart.screenshot(activity, "w2")
        assertEquals(daysAway(), list.findViewById<TextView>(R.id.tv_time_remaining_days_value).text.toString())
        activity.findViewById<View>(R.id.btn_wallet_event).performClick()
        AppStart.waitFor("the order details") { activity.destination() == R.id.walletTicketsDetailsFragment }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_tickets_details)
        AppStart.waitFor("the order's rows") { (rows.adapter?.itemCount ?: 0) > 2 }
        AppStart.screenshot(activity, "w3")
        assertEquals(daysAway(), rows.findViewById<TextView>(R.id.tv_time_remaining_days_value).text.toString())
        var qr: ImageView? = null
        AppStart.waitFor("the ticket's QR code") {
            rows.scrollBy(0, 200)
            qr = activity.findViewById(R.id.iv_event_ticket_qr_code)
            (qr?.drawable as? BitmapDrawable)?.bitmap != null
        }
        AppStart.screenshot(activity, "w3b")
        assertEquals(code, decode((qr!!.drawable as BitmapDrawable).bitmap))
    }

    @Test
    fun `W6 the history feed shows the purchase`() {
        order()
        val activity = wallet()
        activity.findViewById<TabLayout>(R.id.tlMyWallet).getTabAt(2)!!.view.performClick()
        var feed: View? = null
        AppStart.waitFor("the purchase in the feed") {
            feed = activity.findViewById<RecyclerView>(R.id.rv_history)
            feed != null && AppStart.texts(feed!!).any { "Summer Concert" in it }
        }
        AppStart.screenshot(activity, "w6")
    }

    @Test
    fun `W5 the wishlist shows a favourite event, and its heart takes it off`() {
        account.add("favoriteEvents", JsonArray().apply { add(server.list("events")[0].asJsonObject["id"]) })
        val activity = wallet()
        activity.findViewById<TabLayout>(R.id.tlMyWallet).getTabAt(1)!!.view.performClick()
        var list: View? = null
        AppStart.waitFor("the favourite event") {
            list = activity.findViewById<RecyclerView>(R.id.rv_wish_list)
            list != null && AppStart.texts(list!!).contains("Summer Concert")
        }
        AppStart.screenshot(activity, "w5")
        assertEquals(daysAway(), list!!.findViewById<TextView>(R.id.tv_time_remaining_days_value).text.toString())
        list!!.findViewById<View>(R.id.iv_event_favorite).performClick()
        AppStart.waitFor("the event off the server's wishlist") { account.getAsJsonArray("favoriteEvents").isEmpty }
        AppStart.waitFor("the empty wishlist") { activity.findViewById<View>(R.id.empty_group).isShown }
        AppStart.screenshot(activity, "w5-empty")
    }

    /** The shown view with [id] under this one (a pager keeps its other pages' views too). */
    private fun View.shown(id: Int): View = when {
        this.id == id && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { runCatching { getChildAt(it).shown(id) }.getOrNull() }
            ?: throw NoSuchElementException("no shown view ${resources.getResourceName(id)}")
        else -> throw NoSuchElementException("no shown view ${resources.getResourceName(id)}")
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

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
