package com.telraren

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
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
    fun stop() = server.stop()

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

    @Test
    fun `K1 checkout lists the bag's tickets with their total`() {
        signedIn(5000)
        BagSteps.add(server, 1001, "Ana Pop", phone); BagSteps.add(server, 2001, "Ana Pop", phone)
        val activity = AppStart.launch()
        val rows = checkout(activity)
        AppStart.waitFor("the tickets") { BagSteps.group(rows, 1) != null }
        val sheet = activity.screen().requireView().findViewById<View>(R.id.checkout_expanded_view)
        AppStart.waitFor("the total") { sheet.findViewById<TextView>(R.id.tickets_count).text.isNotEmpty() }
        println("TEXTS " + AppStart.texts(activity.window.decorView))
        AppStart.screenshot(activity, "checkout-k1")
    }
}
