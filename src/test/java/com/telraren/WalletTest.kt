package com.telraren

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telraren.ui.activities.MainActivity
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

    /** The signed-in user on the Wallet tab, past the tutorial unless [tutorial]. */
    private fun wallet(tutorial: Boolean = false): MainActivity {
        AppStart.returningUser(server, phone)
        if (!tutorial) androidx.preference.PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("walletTutorialAlreadySeen", true).commit()
        val activity = AppStart.launch()
        closeFeedError(activity)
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
        println(AppStart.texts(tutorial!!.requireDialog().window!!.decorView))
        AppStart.screenshot(activity, "w1")
        println(AppStart.texts(activity.window.decorView))
    }

    @Test
    fun `W2 my orders and tickets, W3 order details with a QR code per ticket`() {
        val code = order().getAsJsonArray("events")[0].asJsonObject.getAsJsonArray("packages")[0].asJsonObject["packageCode"].asString
        val activity = wallet()
        val list = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_orders)
        AppStart.waitFor("the order") { AppStart.texts(list).contains("Summer Concert") }
        AppStart.screenshot(activity, "w2")
        println(AppStart.texts(list))
        activity.findViewById<View>(R.id.btn_wallet_event).performClick()
        AppStart.waitFor("the order details") { activity.destination() == R.id.walletTicketsDetailsFragment }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_my_wallet_tickets_details)
        AppStart.waitFor("the order's rows") { (rows.adapter?.itemCount ?: 0) > 2 }
        AppStart.screenshot(activity, "w3")
        var qr: ImageView? = null
        AppStart.waitFor("the ticket's QR code") {
            rows.scrollBy(0, 200)
            qr = activity.findViewById(R.id.iv_event_ticket_qr_code)
            (qr?.drawable as? BitmapDrawable)?.bitmap != null
        }
        AppStart.screenshot(activity, "w3b")
        println(AppStart.texts(activity.window.decorView))
        assertEquals(code, decode((qr!!.drawable as BitmapDrawable).bitmap))
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
