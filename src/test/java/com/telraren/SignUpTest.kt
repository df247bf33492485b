package com.telraren

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import com.telraren.ui.onboarding.views.InfoResendCodeButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A7 sign-up, A8 password reset, A9 SMS confirmation of an unconfirmed account, A10 name and birth date. */
@RunWith(AppTestRunner::class)
class SignUpTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    @After
    fun stop() = server.stop()

    private fun <T : View> MainActivity.view(id: Int): T = screen().requireView().findViewById<T>(id)!!

    private fun MainActivity.waitForScreen(what: String, id: Int) =
        AppStart.waitFor(what) { destination() == id && screen().view != null }

    /** As a guest on the Explore tab: opens the login flow, pastes the phone number and continues. */
    private fun enterPhone(): MainActivity {
        AppStart.returningUser(server)
        // A returning guest has seen the home tutorial (it covers the tabs until closed).
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("homeTutorialAlreadySeen", true).commit()
        val activity = AppStart.launch()
        activity.waitForScreen("the Explore tab", R.id.homeFragment)
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation)!!.getChildAt(3).performClick()
        activity.waitForScreen("the login flow", R.id.fragmentLoginAction)
        // Its button drops clicks within a second of the last one (of the clock's start, here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.view<View>(R.id.lets_do_it_button).performClick()
        activity.waitForScreen("the phone number screen", R.id.fragmentLogin)
        AppStart.waitFor("the prefix") { activity.view<TextView>(R.id.prefix_label).text.toString() == "+40" }
        // Pasted whole, as the number is kept: the screen sends it as it is, or reformatted, the same.
        activity.view<EditText>(R.id.enter_phone_number_edit_text).setText(phone)
        activity.view<View>(R.id.continue_button).performClick()
        return activity
    }

    private fun MainActivity.typePasswords(password: String, again: String) {
        view<EditText>(R.id.create_password_edit_text).setText(password)
        view<EditText>(R.id.re_enter_password_edit_text).setText(again)
        view<View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.typePin(code: String) =
        view<EditText>(R.id.enter_six_digits_pin_code_edit_text).setText(code)

    /** Waits for the error sheet of the current screen, checks its message and closes it. */
    private fun MainActivity.expectError(message: Int) {
        var sheet: DialogFragment? = null
        AppStart.waitFor("the error sheet") {
            sheet = screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") as DialogFragment?
            sheet?.view != null
        }
        assertTrue(AppStart.texts(sheet!!.requireView()).contains(getString(message)))
        sheet!!.dismissNow()
    }

    private fun wrong(code: String) = if (code == "000000") "111111" else "000000"

    private fun account(field: String) = server.accounts.find(phone)!!.get(field)?.takeIf { !it.isJsonNull }?.asString

    @Test
    fun `A7 sign up creates a password, confirms the SMS code and signs in`() {
        val activity = enterPhone()
        activity.waitForScreen("create password", R.id.fragmentCreatePasswordLogin)
        activity.typePasswords("secret12", "secret12")
        activity.waitForScreen("the SMS code screen", R.id.fragmentEnterSmsCodeLogin)
        assertEquals("secret12", account("password"))
        assertEquals("UNREGISTERED", account("status"))

        val code = server.accounts.smsCode(phone)
        activity.typePin(wrong(code))
        activity.expectError(R.string.lbl_failed_pin_code_validation)
        assertEquals("UNREGISTERED", account("status"))

        // A minute on, "Resend": the server sends a new code and the countdown starts again.
        val resend = activity.view<InfoResendCodeButton>(R.id.resend_view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // The button takes taps once drawn after its countdown, as a device draws it (the host draws no frames).
        resend.draw(Canvas(Bitmap.createBitmap(resend.width, resend.height, Bitmap.Config.ARGB_8888)))
        assertTrue(resend.performClick())
        AppStart.waitFor("the new code") { server.accounts.smsCode(phone) != code }
        assertFalse(resend.resendEnabled)

        activity.typePin(server.accounts.smsCode(phone))
        activity.waitForScreen("name and birth date", R.id.fragmentNameAndBirthDate)
        assertEquals("CONFIRMED", account("status"))
        assertTrue(SecurePrefsDataSource.SecurePrefsAccessors.refreshKey.isNotBlank())
    }

    @Test
    fun `A7 create password refuses a short or unmatched password`() {
        val activity = enterPhone()
        activity.waitForScreen("create password", R.id.fragmentCreatePasswordLogin)
        activity.typePasswords("abc", "abc")
        val error = ResourcesCompat.getDrawable(activity.resources, R.drawable.round_dark_primary50_error_bordered_background, activity.theme)
        assertEquals(error!!.constantState, activity.view<EditText>(R.id.create_password_edit_text).background.constantState)

        activity.typePasswords("secret12", "secret13")
        assertEquals(activity.getString(R.string.msg_password_mismatch), activity.view<TextView>(R.id.password_min_length_message).text.toString())
        activity.expectError(R.string.msg_password_mismatch)
        assertEquals(R.id.fragmentCreatePasswordLogin, activity.destination())
        assertNull(server.accounts.find(phone))
    }

    @Test
    fun `A8 Forgot your password, or a wrong password, leads to a new password confirmed by SMS`() {
        server.accounts.create(phone, "secret12", "Ana Pop").addProperty("birthdate", "1990-05-15")
        val activity = enterPhone()
        activity.waitForScreen("the password screen", R.id.fragmentEnterPasswordLogin)
        // "Forgot your password?": a new password, for which the server sends a code.
        assertNull(server.accounts.smsCode(phone))
        activity.view<View>(R.id.resetPasswordButton).performClick()
        activity.waitForScreen("the reset screen", R.id.fragmentCreatePasswordLogin)
        assertEquals("RESET", activity.screen().requireArguments().get("type").toString())
        activity.typePasswords("newpass1", "newpass1")
        activity.waitForScreen("the SMS code screen", R.id.fragmentEnterSmsCodeLogin)
        assertNotNull(server.accounts.smsCode(phone))
        // The user goes back to the password screen and tries one.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        activity.waitForScreen("the password screen", R.id.fragmentEnterPasswordLogin)
        activity.view<EditText>(R.id.enter_password_edit_text).setText("forgotten")
        activity.view<View>(R.id.continueButton).performClick()

        activity.waitForScreen("the new password screen", R.id.fragmentCreatePasswordLogin)
        assertTrue(activity.view<View>(R.id.migration_message_container).isShown)
        activity.typePasswords("newpass1", "newpass1")
        activity.waitForScreen("the SMS code screen", R.id.fragmentEnterSmsCodeLogin)
        val code = server.accounts.smsCode(phone)
        activity.typePin(wrong(code))
        activity.expectError(R.string.lbl_failed_pin_code_validation)
        assertEquals("secret12", account("password"))

        activity.typePin(code)
        activity.waitForScreen("the Explore tab", R.id.homeFragment)
        assertEquals("newpass1", account("password"))
        assertTrue(SecurePrefsDataSource.SecurePrefsAccessors.refreshKey.isNotBlank())
    }

    @Test
    fun `A8 a migrated account is asked for a new password and sent a code`() {
        server.accounts.create(phone, null, "Ana Pop").addProperty("status", "MIGRATED_ACCOUNT")
        val activity = enterPhone()
        activity.waitForScreen("the new password screen", R.id.fragmentCreatePasswordLogin)
        assertTrue(activity.view<View>(R.id.migration_message_container).isShown)
        activity.typePasswords("newpass1", "newpass1")
        activity.waitForScreen("the SMS code screen", R.id.fragmentEnterSmsCodeLogin)
        assertNotNull(server.accounts.smsCode(phone))
    }

    @Test
    fun `A9 an unconfirmed account confirms its number by SMS and signs in`() {
        server.accounts.create(phone, "secret12", "Ana Pop").apply {
            addProperty("birthdate", "1990-05-15")
            addProperty("status", "UNCONFIRMED")
        }
        val activity = enterPhone()
        activity.waitForScreen("the password screen", R.id.fragmentEnterPasswordLogin)
        activity.view<EditText>(R.id.enter_password_edit_text).setText("secret12")
        activity.view<View>(R.id.continueButton).performClick()

        activity.waitForScreen("the SMS code screen", R.id.fragmentEnterSmsCodeLogin)
        AppStart.waitFor("the code sent") { server.accounts.smsCode(phone) != null }
        activity.typePin(server.accounts.smsCode(phone))
        activity.waitForScreen("the Explore tab", R.id.homeFragment)
        assertEquals("CONFIRMED", account("status"))
        assertTrue(SecurePrefsDataSource.SecurePrefsAccessors.refreshKey.isNotBlank())
    }

    @Test
    fun `A10 name and birth date go to the profile and the tabs open`() {
        server.accounts.create(phone, "secret12", null)
        AppStart.returningUser(server, phone)
        val activity = AppStart.launch()
        activity.waitForScreen("name entry", R.id.FragmentNameAndBirthDateMain)

        // Nothing typed: both fields are marked and nothing is sent.
        activity.view<View>(R.id.continueButton).performClick()
        val error = ResourcesCompat.getDrawable(activity.resources, R.drawable.round_dark_primary50_error_bordered_background, activity.theme)
        assertEquals(error!!.constantState, activity.view<View>(R.id.nameEditText).background.constantState)
        assertEquals(error.constantState, activity.view<View>(R.id.monthContainer).background.constantState)
        assertNull(account("name"))

        activity.view<EditText>(R.id.nameEditText).setText("Ana Pop")
        activity.view<View>(R.id.monthContainer).performClick()
        var picker: MaterialDatePicker<*>? = null
        AppStart.waitFor("the date picker") {
            picker = activity.screen().childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().firstOrNull()
            picker?.view != null
        }
        picker!!.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        val month = activity.view<TextView>(R.id.monthEditText).text.toString()
        assertFalse(month == activity.getString(R.string.birthday_month))
        activity.view<EditText>(R.id.dayEditText).setText("15")
        activity.view<EditText>(R.id.yearEditText).setText("1990")
        activity.view<View>(R.id.continueButton).performClick()

        activity.waitForScreen("the Explore tab", R.id.homeFragment)
        val monthNumber = Calendar.getInstance().apply { time = SimpleDateFormat("MMMM", Locale.getDefault()).parse(month)!! }
            .get(Calendar.MONTH) + 1
        assertEquals("Ana Pop", account("name"))
        assertEquals(String.format(Locale.US, "1990-%02d-15", monthNumber), account("birthdate"))
        assertEquals(server.state.get("onboardingVersion"), server.accounts.find(phone)!!.get("acceptedOnboarding"))
    }
}
