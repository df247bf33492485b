package com.telraren

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import server.Payments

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

    /** The signed-in user, from the Profile tab's "Buy coins" row: the get-coins sheet. */
    private fun getCoins(): MainActivity {
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        closeFeedError(activity)
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(4).performClick()
        AppStart.waitFor("the profile") { activity.destination() == R.id.profileSettingsFragment }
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
        tap(sheet.findViewById(R.id.buyCoinsButton))
        AppStart.waitFor("the coin slider") { activity.destination() == R.id.buyCoinsFragment }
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
        AppStart.waitFor("the picker closed") { activity.destination() != R.id.cardPickerFragment }
    }

    @Test
    fun `C2 buy coins with a card`() {
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + 86_400_000L * 365)
        Coins.change(account, 40, "Welcome")
        val activity = getCoins()
        slider(activity)
        assertEquals("40", activity.findViewById<TextView>(R.id.value_text).text.toString())
        AppStart.screenshot(activity, "c2")
        // The card holder's bank approves the charge.
        server.payments.markPaid(server.payments.nextOrderNumber())
        buy(activity, 1000)
        val fragment = activity.screen()
        AppStart.waitFor("the confirmation") { fragment.childFragmentManager.fragments.any { it is DialogFragment } }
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
        AppStart.waitFor("the payment error") { activity.destination() == R.id.errorPaymentBottomSheetFragment }
        screenshot(sheet(activity).requireDialog().window!!.decorView, "c2-unpaid")
        assertEquals(Payments.State.UNPAID, server.payments.state(server.payments.lastOrderNumber()))
        assertEquals(0, Coins.balance(account))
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
