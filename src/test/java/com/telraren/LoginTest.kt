package com.telraren

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.ViewModelInjectorImpl
import com.google.gson.Gson
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.EventTicket
import com.telraren.ui.activities.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/** A3-A6 and A11: the login flow from a gated action, and what moves to the account after it. */
@RunWith(AppTestRunner::class)
class LoginTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    @After
    fun stop() = server.stop()

    /** The device's user has been through the Explore tutorial (E11), so the gated action is in reach. */
    private fun tutorialSeen() {
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("homeTutorialAlreadySeen", true).commit()
    }

    /** A registered, confirmed account with a name and birth date. */
    private fun account(password: String) =
        server.accounts.create(phone, password, "Ana Pop").addProperty("birthdate", "1990-05-01")

    /** A guest on Explore taps the notification bell, a gated action: the login entry sheet opens. */
    private fun gatedAction(activity: MainActivity) {
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        // A tap within a second of the last is dropped (DebouncedClickListener): the user waits a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.iv_notification_center).performClick()
        AppStart.waitFor("the login entry") { activity.destination() == R.id.fragmentLoginAction }
    }

    /** From the entry sheet, "Let's do it": the phone number screen, once its default prefix is set. */
    private fun phoneScreen(activity: MainActivity) {
        activity.screen().requireView().findViewById<View>(R.id.lets_do_it_button).performClick()
        AppStart.waitFor("the phone number screen") { activity.destination() == R.id.fragmentLogin }
        AppStart.waitFor("the default prefix") {
            activity.screen().view?.findViewById<TextView>(R.id.prefix_label)?.text?.isNotEmpty() == true
        }
    }

    /** Types the national number and continues. */
    private fun continueWith(activity: MainActivity, national: String) {
        val view = activity.screen().requireView()
        view.findViewById<EditText>(R.id.enter_phone_number_edit_text).setText(national)
        view.findViewById<View>(R.id.continue_button).performClick()
    }

    /** Types the password and continues. */
    private fun password(activity: MainActivity, password: String) {
        val view = activity.screen().requireView()
        view.findViewById<EditText>(R.id.enter_password_edit_text).setText(password)
        view.findViewById<View>(R.id.continueButton).performClick()
    }

    private fun signIn(activity: MainActivity, password: String) {
        gatedAction(activity)
        phoneScreen(activity)
        continueWith(activity, "712345678")
        AppStart.waitFor("the password screen") { activity.destination() == R.id.fragmentEnterPasswordLogin }
        password(activity, password)
    }

    private fun <T> offMain(block: () -> T): T {
        var result: T? = null
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private val database get() = (PassesApplication.instance.appComponent as ViewModelInjectorImpl).databaseProvider.get()

    @Test
    fun `A3 a gated action opens the login entry sheet, Cancel returns, Let's do it leads on`() {
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        gatedAction(activity)
        activity.screen().requireView().findViewById<View>(R.id.cancel_button).performClick()
        AppStart.waitFor("Explore again") { activity.destination() == R.id.homeFragment }
        assertFalse(SecurePrefsDataSource.isLoggedIn())

        gatedAction(activity)
        phoneScreen(activity)
    }

    @Test
    fun `A4 a registered phone number leads to the password screen`() {
        account("secret1")
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        gatedAction(activity)
        phoneScreen(activity)
        assertEquals("+40", activity.screen().requireView().findViewById<TextView>(R.id.prefix_label).text.toString())
        continueWith(activity, "712345678")
        AppStart.waitFor("the password screen") { activity.destination() == R.id.fragmentEnterPasswordLogin }
        val args = activity.screen().requireArguments()
        assertEquals(phone, args.getString("phoneNumber"))
        assertEquals("CONFIRMED", args.get("accountStatus").toString())
    }

    @Test
    fun `A4 an empty phone number is refused with the app's error and makes no account`() {
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        gatedAction(activity)
        phoneScreen(activity)
        continueWith(activity, "")
        var sheet: DialogFragment? = null
        AppStart.waitFor("the error sheet") {
            sheet = activity.screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") as DialogFragment?
            sheet?.view != null
        }
        val error = activity.getString(R.string.msg_error_generic, activity.getString(R.string.msg_error_generic_highlight))
        assertTrue(AppStart.texts(sheet!!.requireView()).contains(error))
        assertEquals(R.id.fragmentLogin, activity.destination())
        assertEquals(0, server.state.getAsJsonObject("accounts").size())
        assertNull(server.accounts.smsCode(""))
    }

    @Test
    fun `A5 a picked country prefix is kept and dials the number`() {
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        gatedAction(activity)
        phoneScreen(activity)
        activity.screen().requireView().findViewById<View>(R.id.phone_prefix_container).performClick()
        AppStart.waitFor("the prefix picker") { activity.destination() == R.id.fragmentCountryPrefixPicker }
        val picker = activity.screen().requireView()
        val rows = picker.findViewById<RecyclerView>(R.id.phonePrefixRecycler)
        AppStart.waitFor("the countries") { rows.adapter?.itemCount == server.list("countries").size() }
        picker.findViewById<EditText>(R.id.countryFilterEditText).setText("germ")
        AppStart.waitFor("the filtered list") { rows.adapter?.itemCount == 1 && rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        AppStart.waitFor("the phone number screen") { activity.destination() == R.id.fragmentLogin }
        val login = activity.screen().requireView()
        AppStart.waitFor("the new prefix") { login.findViewById<TextView>(R.id.prefix_label).text.toString() == "+49" }
        assertEquals("Germany", login.findViewById<TextView>(R.id.prefix_country_label).text.toString())
        assertEquals("+49", PreferenceManager.getDefaultSharedPreferences(activity).getString("prefsPrefix", null))
        continueWith(activity, "15123456789")
        AppStart.waitFor("the create-password screen") { activity.destination() == R.id.fragmentCreatePasswordLogin }
        assertEquals("+4915123456789", activity.screen().requireArguments().getString("phoneNumber"))
    }

    @Test
    fun `A6 signing in with the right password stores the session and returns to the gated action`() {
        account("secret1")
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        signIn(activity, "secret1")
        AppStart.waitFor("the notification centre") { activity.destination() == R.id.notificationsCenterFragment }
        assertTrue(SecurePrefsDataSource.isLoggedIn())
        assertEquals(phone, SecurePrefsDataSource.getPhoneNumber())
        assertTrue(server.accounts.find(phone).get("synced").asBoolean)
    }

    @Test
    fun `A6 an empty password is marked, a wrong one leads to setting a new password`() {
        account("secret1")
        AppStart.returningUser(server)
        tutorialSeen()
        val activity = AppStart.launch()
        signIn(activity, "")
        val field = activity.screen().requireView().findViewById<EditText>(R.id.enter_password_edit_text)
        val error = ResourcesCompat.getDrawable(activity.resources, R.drawable.round_dark_primary50_error_bordered_background, activity.theme)!!
        assertEquals(error.constantState, field.background.constantState)
        assertEquals(R.id.fragmentEnterPasswordLogin, activity.destination())

        password(activity, "wrong12")
        AppStart.waitFor("the create-password screen") { activity.destination() == R.id.fragmentCreatePasswordLogin }
        assertEquals("MIGRATION", activity.screen().requireArguments().get("type").toString())
        assertTrue(activity.screen().requireView().findViewById<View>(R.id.migration_message_container).isShown)
        assertFalse(SecurePrefsDataSource.isLoggedIn())
    }

    @Test
    fun `A11 after sign-in the guest's favourites and bag move to the account`() {
        account("secret1")
        tutorialSeen()
        val activity = AppStart.launch()
        AppStart.finishOnboarding(activity)
        listOf("Concerts", "Sport", "Theatre").forEach { AppStart.tapExperience(activity, it) }
        activity.screen().requireView().findViewById<View>(R.id.experience_continue_button).performClick()

        val pkg = server.list("events")[0].asJsonObject.getAsJsonArray("packages")[0]
        val ticket = Gson().fromJson(pkg, EventTicket::class.java)
        runBlocking {
            (PassesApplication.instance.appComponent as ViewModelInjectorImpl).createTelrarenRepository()
                .addTicketToBag(ticket, listOf("Ana Pop" to phone))
        }
        assertEquals(1, offMain { database.ticketDao().getAll() }.size)

        signIn(activity, "secret1")
        AppStart.waitFor("the notification centre") { activity.destination() == R.id.notificationsCenterFragment }
        val account = server.accounts.find(phone)
        assertEquals(setOf(1, 2, 3), account.getAsJsonArray("favoriteExperiences").map { it.asInt }.toSet())
        val bag = account.getAsJsonArray("bag")
        assertEquals(1, bag.size())
        assertEquals(pkg.asJsonObject.get("id"), bag[0].asJsonObject.get("id"))
        assertEquals("Ana Pop", bag[0].asJsonObject.getAsJsonObject("buyFor").get("name").asString)
        assertTrue(offMain { database.ticketDao().getAll() }.isEmpty())
    }
}
