package com.telraren

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.content.ComponentName
import android.content.IntentFilter
import android.view.ViewGroup
import android.widget.GridView
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDate
import java.time.ZoneOffset
import android.content.pm.ResolveInfo
import org.robolectric.Robolectric
import android.widget.ListView
import branch.BranchServerStandIn
import io.branch.referral.Branch
import org.robolectric.shadows.ShadowDialog
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.telraren.events.model.ExperienceType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.telraren.ui.profile.viewmodels.BillingAddressViewModel
import com.telraren.datasource.SecurePrefsDataSource
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import events.DeepLinkEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** P1-P15: the Profile tab's jobs, from the start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"

    @After
    fun stop() = server.stop()

    private fun account() = server.accounts.find(phone)

    /** A signed-in user with a name opens the Profile tab ([activity] started after the sign-in). */
    private fun profileTab(activity: MainActivity = signedIn()): MainActivity {
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(4).performClick()
        AppStart.waitFor("the Profile tab") { activity.destination() == R.id.profileSettingsFragment }
        return activity
    }

    /** A user with a name, signed in on this device, starts the app. */
    private fun signedIn(): MainActivity {
        signIn()
        return AppStart.launch()
    }

    /** The account and what its sign-in on this device stored. */
    private fun signIn() {
        server.accounts.create(phone, "secret12", "Ana Pop").apply { addProperty("birthdate", "1990-05-01"); addProperty("referralCode", "ANA123") }
        AppStart.returningUser(server, phone)
        // What the sign-in stored: the phone number and its country prefix.
        SecurePrefsDataSource.instance.sharedPreferences.edit().putString("phoneNumber", phone).commit()
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit().putString("prefsPrefix", "+40")
            .putString("prefsPrefixCountry", "Romania").putString("prefsPrefixFlag", "RO").putString("prefsPrefixCode", "RO").commit()
    }

    /** Taps the menu row titled [title]. */
    private fun tapRow(activity: MainActivity, title: Int) {
        val rows = activity.findViewById<RecyclerView>(R.id.profile_recycler)
        val text = activity.getString(title)
        for (position in 0 until rows.adapter!!.itemCount) {
            rows.scrollToPosition(position)
            AppStart.waitFor("row $position") { rows.findViewHolderForAdapterPosition(position) != null }
            val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
            if (row.findViewById<TextView>(R.id.profileText).text == text) {
                // A tap within a second of the last is dropped (DebouncedClickListener): the user waits a moment.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                row.performClick()
                return
            }
        }
        error("no row $text")
    }

    private fun view(activity: MainActivity) = activity.screen().requireView()

    @Test
    fun `P1 the settings menu lists the profile's places and opens them`() {
        val activity = profileTab()
        AppStart.screenshot(activity, "p1")
        val rows = activity.findViewById<RecyclerView>(R.id.profile_recycler)
        assertEquals(14, rows.adapter!!.itemCount)
        assertTrue(AppStart.texts(activity.window.decorView).contains(activity.getString(R.string.profile_logout)))
        tapRow(activity, R.string.buy_coins)
        AppStart.waitFor("buy coins") { activity.destination() != R.id.profileSettingsFragment }
        assertEquals("getCoinBottomSheetDialogFragment", activity.resources.getResourceEntryName(activity.destination()!!))
    }

    @Test
    fun `P2 edit the name, e-mail and birthday, then confirm the e-mail by its link`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_edit)
        AppStart.waitFor("the form") { activity.screen().view?.findViewById<EditText>(R.id.fullNameEditText)?.text?.toString() == "Ana Pop" }
        AppStart.screenshot(activity, "p2")
        view(activity).findViewById<EditText>(R.id.fullNameEditText).setText("Ana Maria Pop")
        view(activity).findViewById<EditText>(R.id.emailEditText).setText("ana@example.com")
        // The birthday, picked in the date picker (open at the stored 1 May 1990): 20 May 1990.
        view(activity).findViewById<View>(R.id.email_container).performClick()
        AppStart.waitFor("the date picker") { activity.screen().childFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val picker = activity.screen().childFragmentManager.fragments.first { it is MaterialDatePicker<*> } as MaterialDatePicker<*>
        val day = LocalDate.of(1990, 5, 20).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val month = views(picker.requireDialog().window!!.decorView).filterIsInstance<GridView>().first { grid -> (0 until grid.count).any { grid.adapter.getItem(it) == day } }
        val position = (0 until month.count).first { month.adapter.getItem(it) == day }
        month.performItemClick(month.getChildAt(position - month.firstVisiblePosition), position, month.adapter.getItemId(position))
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        view(activity).findViewById<View>(R.id.submit_button).performClick()
        AppStart.waitFor("the saved profile") { account()!!.get("email")?.asString == "ana@example.com" }
        assertEquals("Ana Maria Pop", account()!!.get("name").asString)
        assertEquals("1990-05-20", account()!!.get("birthdate").asString)
        val saved = AppStart.run { waitFor("the saved sheet") { activity.screen().childFragmentManager.findFragmentByTag("ConfirmationBottomSheet")?.view?.isShown == true } }
            .let { activity.screen().childFragmentManager.findFragmentByTag("ConfirmationBottomSheet") as DialogFragment }
        assertTrue(AppStart.texts(saved.requireView()).contains(activity.getString(R.string.confirm_profile_save_success)))
        dialogShot(saved, "p2saved")
        AppStart.waitFor("the code sent") { server.profile.emailCode(phone) != null }
        EventBus.getDefault().post(DeepLinkEvent("https://app.links.example/email?confirmationCode=" + server.profile.emailCode(phone)))
        AppStart.waitFor("the e-mail confirmed") { account()!!.get("emailVerified").asBoolean }
        AppStart.waitFor("the confirm panel gone") { !view(activity).findViewById<View>(R.id.emailValidationLayout).isShown }
        AppStart.screenshot(activity, "p2b")
    }

    @Test
    fun `P3 upload a profile photo picked from the library`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_edit)
        AppStart.waitFor("the form") { activity.screen().view?.findViewById<EditText>(R.id.fullNameEditText)?.text?.toString() == "Ana Pop" }
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        view(activity).findViewById<View>(R.id.close_icon).performClick()
        val sheet = AppStart.run { waitFor("the photo sheet") { activity.screen().childFragmentManager.findFragmentByTag("PhotoBottomSheetFragment") != null } }
            .let { activity.screen().childFragmentManager.findFragmentByTag("PhotoBottomSheetFragment") as DialogFragment }
        dialogShot(sheet, "p3sheet")
        sheet.requireView().findViewById<View>(R.id.btn_photo_library).performClick()
        // The host's picker: the user picks a photo, which the picker hands back as a content URI.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        val bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0, 150, 136)) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        AppStart.waitFor("the photo on the profile") { account()!!.has("photoKey") }
        assertEquals(null, activity.screen().childFragmentManager.findFragmentByTag("PhotoBottomSheetFragment"))
        val keys = account()!!.getAsJsonObject("photoKey")
        // Each size as its own file: the small one narrowest, the large one widest.
        val widths = listOf("small", "medium", "large").map { size -> server.profile.photo(keys.get(size + "PhotoKey").asString)!!.let { BitmapFactory.decodeByteArray(it, 0, it.size).width } }
        assertTrue(widths.toString(), widths[0] < widths[1] && widths[1] < widths[2])
        val image = view(activity).findViewById<ImageView>(R.id.close_icon)
        AppStart.waitFor("the photo shown") { image.drawable !is GradientDrawable }
        AppStart.screenshot(activity, "p3")
    }

    private fun dialogShot(dialog: DialogFragment, name: String) {
        val root = dialog.requireDialog().window!!.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** On the change-password screen, types the current password and continues. */
    private fun currentPassword(activity: MainActivity, password: String) {
        tapRow(activity, R.string.profile_change_password)
        AppStart.waitFor("the current password") { activity.destination() == R.id.fragmentEnterPasswordChange }
        view(activity).findViewById<EditText>(R.id.enter_password_edit_text).setText(password)
        view(activity).findViewById<View>(R.id.continueButton).performClick()
    }

    @Test
    fun `P4 change the password`() {
        val activity = profileTab()
        currentPassword(activity, "secret12")
        AppStart.waitFor("the new password") { activity.destination() == R.id.fragmentCreatePasswordChange }
        view(activity).findViewById<EditText>(R.id.create_password_edit_text).setText("better34")
        view(activity).findViewById<EditText>(R.id.re_enter_password_edit_text).setText("better34")
        view(activity).findViewById<View>(R.id.continue_button).performClick()
        AppStart.waitFor("the changed password") { account()!!.get("password").asString == "better34" }
        AppStart.waitFor("the confirmation") { activity.screen().childFragmentManager.fragments.any { it is DialogFragment } }
        val sheet = activity.screen().childFragmentManager.fragments.first { it is DialogFragment }
        assertTrue(AppStart.texts(sheet.requireView()).contains(activity.getString(R.string.msg_password_changed)))
    }

    @Test
    fun `P4 a wrong current password changes nothing`() {
        val activity = profileTab()
        currentPassword(activity, "wrong999")
        AppStart.waitFor("the way to reset it") { activity.destination() == R.id.fragmentCreatePasswordChange }
        assertEquals("MIGRATION", activity.screen().requireArguments().get("type").toString())
        assertEquals("secret12", account()!!.get("password").asString)
    }

    @Test
    fun `P5 switch on a notification`() {
        val activity = profileTab()
        // The start tells the server whether the device lets the app notify.
        AppStart.waitFor("the notifications config") { account()!!.has("notificationsEnabled") }
        assertTrue(account()!!.get("notificationsEnabled").asBoolean)
        tapRow(activity, R.string.profile_notifications)
        val rows = AppStart.run { waitFor("the settings") { activity.screen().view?.findViewById<RecyclerView>(R.id.settingsRV)?.childCount == 3 } }
            .let { view(activity).findViewById<RecyclerView>(R.id.settingsRV) }
        assertTrue(AppStart.texts(rows).containsAll(listOf("New events", "Price drops", "Friends")))
        assertTrue(!view(activity).findViewById<View>(R.id.permission_group).isShown)
        AppStart.screenshot(activity, "p5")
        // A switch answers a second after its row shows.
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        val priceDrops = (0 until 3).map { rows.getChildAt(it) }.first { AppStart.texts(it).contains("Price drops") }
        priceDrops.findViewById<View>(R.id.checkbox).performClick()
        AppStart.waitFor("the saved choice") { account()!!.has("activeNotifications") }
        assertEquals("[2]", account()!!.get("activeNotifications").toString())
    }

    @Test
    fun `P5 notifications allowed in the system settings show the settings on return`() {
        signIn()
        val notifications = shadowOf(PassesApplication.instance.getSystemService(android.app.NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = profileTab(app.get())
        tapRow(activity, R.string.profile_notifications)
        AppStart.waitFor("the prompt") { activity.screen().view?.findViewById<View>(R.id.permission_group)?.isShown == true }
        view(activity).findViewById<View>(R.id.allow_permission_glow_button).performClick()
        // In the system settings the user allows them, and comes back.
        notifications.setNotificationsEnabled(true)
        app.pause().stop().restart().resume()
        AppStart.waitFor("the settings") { view(activity).findViewById<RecyclerView>(R.id.settingsRV).childCount == 3 }
        assertTrue(!view(activity).findViewById<View>(R.id.permission_group).isShown)
    }

    /** On the address form: the prefix list in, types the fields given (name -> text) and saves. */
    private fun fillAddress(activity: MainActivity, fields: Map<Int, String>) {
        AppStart.waitFor("the address form") { activity.destination() == R.id.fragmentAddEditBillingAddressProfile }
        AppStart.waitFor("the prefilled form") { activity.screen().view?.findViewById<TextView>(R.id.prefix_label)?.text?.toString() == "+40" }
        AppStart.waitFor("the country list") { ViewModelProvider(activity.screen())[BillingAddressViewModel::class.java].selectedPhonePrefix != null }
        for ((id, text) in fields) view(activity).findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view(activity).findViewById<View>(R.id.saveButton).performClick()
    }

    private fun addresses() = account()!!.getAsJsonArray("billingAddresses")

    /** The address list's row [position] (the footer follows the rows). */
    private fun addressRow(activity: MainActivity, position: Int): View {
        val rows = view(activity).findViewById<RecyclerView>(R.id.data_recycler)
        AppStart.waitFor("row $position") { rows.findViewHolderForAdapterPosition(position) != null }
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun `P6 billing addresses - add, list, set main, edit, delete`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_billing)
        // No address yet: the list sends the user to add one; the form starts from the profile.
        fillAddress(activity, mapOf(R.id.address_edit_text to "Strada Lalelelor 5", R.id.city_edit_text to "Cluj",
            R.id.post_code_edit_text to "400000", R.id.emailEditText to "ana@example.com"))
        AppStart.waitFor("the list") { activity.destination() == R.id.billingAddressFragment && addresses().size() == 1 }
        val first = addresses()[0].asJsonObject
        assertEquals("Ana", first.get("firstName").asString)
        assertEquals("+40712345678", first.get("phone").asString)
        assertEquals("Romania", first.getAsJsonObject("country").get("name").asString)
        assertTrue(first.get("main").asBoolean)
        AppStart.waitFor("the row") { AppStart.texts(view(activity)).any { it.contains("Strada Lalelelor 5") } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view(activity).findViewById<View>(R.id.addNewButton).performClick()
        fillAddress(activity, mapOf(R.id.address_edit_text to "Bulevardul Unirii 1", R.id.city_edit_text to "Bucharest",
            R.id.post_code_edit_text to "030000"))
        AppStart.waitFor("two addresses") { activity.destination() == R.id.billingAddressFragment && addresses().size() == 2 }
        AppStart.waitFor("two rows") { AppStart.texts(view(activity)).any { it.contains("Bulevardul Unirii 1") } }
        // The main address is listed first.
        assertTrue(AppStart.texts(addressRow(activity, 0)).any { it.contains("Strada Lalelelor 5") })
        assertTrue(AppStart.texts(addressRow(activity, 0)).contains(activity.getString(R.string.profile_main_address)))
        AppStart.screenshot(activity, "p6")
        addressRow(activity, 1).performClick()
        AppStart.waitFor("the new main address") { addresses()[1].asJsonObject.get("main").asBoolean }
        assertTrue(!addresses()[0].asJsonObject.get("main").asBoolean)
        AppStart.waitFor("the main mark moved") { AppStart.texts(addressRow(activity, 1)).contains(activity.getString(R.string.profile_main_address)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        addressRow(activity, 0).findViewById<View>(R.id.editButton).performClick()
        AppStart.waitFor("the filled form") { activity.screen().view?.findViewById<EditText>(R.id.city_edit_text)?.text?.toString() == "Cluj" }
        AppStart.screenshot(activity, "p6form")
        fillAddress(activity, mapOf(R.id.city_edit_text to "Cluj-Napoca"))
        AppStart.waitFor("the edited address") { addresses()[0].asJsonObject.get("city").asString == "Cluj-Napoca" }
        AppStart.waitFor("the list again") { activity.destination() == R.id.billingAddressFragment }
        AppStart.waitFor("the edited row") { AppStart.texts(view(activity)).any { it.contains("Cluj-Napoca") } }
        // Reloaded, the list shows the main address first again.
        assertTrue(AppStart.texts(addressRow(activity, 1)).any { it.contains("Cluj-Napoca") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        addressRow(activity, 1).findViewById<View>(R.id.editButton).performClick()
        AppStart.waitFor("the form") { activity.destination() == R.id.fragmentAddEditBillingAddressProfile }
        view(activity).findViewById<View>(R.id.delete_button).performClick()
        AppStart.waitFor("the address deleted") { addresses().size() == 1 }
        assertEquals("Bulevardul Unirii 1", addresses()[0].asJsonObject.get("address").asString)
    }

    @Test
    fun `P6 an address with an empty required field is not saved`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_billing)
        fillAddress(activity, mapOf(R.id.address_edit_text to "Strada Lalelelor 5", R.id.city_edit_text to "Cluj",
            R.id.emailEditText to "ana@example.com"))
        val postcode = view(activity).findViewById<EditText>(R.id.post_code_edit_text)
        val error = activity.getDrawable(R.drawable.round_dark_primary50_error_bordered_background)!!
        assertEquals(error.constantState, postcode.background.constantState)
        assertTrue(!view(activity).findViewById<View>(R.id.saveButton).isEnabled)
        assertEquals(0, addresses().size())
    }

    @Test
    fun `P8 read the terms and the privacy policy`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_terms)
        AppStart.waitFor("the terms") { activity.screen().view?.let { AppStart.texts(it) }?.any { it.startsWith("Terms of use") } == true }
        assertTrue(AppStart.texts(view(activity)).contains(activity.getString(R.string.terms_text)))
        AppStart.screenshot(activity, "p8")
        view(activity).findViewById<View>(R.id.btn_back).performClick()
        AppStart.waitFor("the menu") { activity.destination() == R.id.profileSettingsFragment }
        tapRow(activity, R.string.privacy_policy_text)
        AppStart.waitFor("the policy") { activity.screen().view?.let { AppStart.texts(it) }?.any { it.startsWith("Privacy policy:") } == true }
    }

    @Test
    fun `P9 suggest an experience`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_submit_an_experience)
        val dialog = AppStart.run { waitFor("the suggestion form") { activity.screen().childFragmentManager.findFragmentByTag("SubmitExperienceFragment") != null } }
            .let { activity.screen().childFragmentManager.findFragmentByTag("SubmitExperienceFragment") as DialogFragment }
        val form = dialog.requireView()
        val kinds = form.findViewById<AutoCompleteTextView>(R.id.autocomplete_text_view)
        AppStart.waitFor("the kinds") { (kinds.adapter?.count ?: 0) > 0 }
        dialogShot(dialog, "p9")
        kinds.showDropDown()
        shadowOf(Looper.getMainLooper()).idle()
        val list = shadowOf(PassesApplication.instance).latestListPopupWindow.listView!!
        val theatre = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ExperienceType).name == "Theatre" }
        list.performItemClick(list.getChildAt(theatre), theatre, theatre.toLong())
        form.findViewById<EditText>(R.id.et_describe).setText("Open-air opera nights")
        form.findViewById<View>(R.id.btn_rate_now).performClick()
        AppStart.waitFor("the suggestion sent") { account()!!.has("suggestions") }
        val sent = account()!!.getAsJsonArray("suggestions")[0].asJsonObject
        assertEquals(2, sent.get("experienceTypeId").asInt)
        assertEquals("Open-air opera nights", sent.get("description").asString)
        AppStart.waitFor("the thanks") { dialog.childFragmentManager.findFragmentByTag("ConfirmationBottomSheet") != null }
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance)

    @Test
    fun `P10 the third start asks about the app, a good answer leads to rating it in the store`() {
        prefs().edit().putInt("feedback_numberOfAppLaunches", 2).commit()
        val activity = signedIn()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        // The user leaves the app and comes back: the app counts its starts while it is ready.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        AppStart.waitFor("the feedback prompt") { activity.supportFragmentManager.findFragmentByTag("ShareExperienceFragment") != null }
        val prompt = activity.supportFragmentManager.findFragmentByTag("ShareExperienceFragment") as DialogFragment
        AppStart.waitFor("the prompt shown") { prompt.view?.isShown == true }
        assertTrue(AppStart.texts(prompt.requireView()).contains(activity.getString(R.string.share_experience_title)))
        prompt.requireView().findViewById<View>(R.id.btn_good).performClick()
        assertTrue(AppStart.texts(prompt.requireView()).contains(activity.getString(R.string.share_experience_good_title)))
        prompt.requireView().findViewById<View>(R.id.btn_action).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=" + activity.packageName, store.dataString)
        assertTrue(prefs().getBoolean("feedback_feedbackComplete", false))
    }

    @Test
    fun `P10 the rate-app dialog - remind me later puts the prompt off, rate now opens the store`() {
        val activity = signedIn()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        EventBus.getDefault().post(DeepLinkEvent("https://app.links.example/rateApp"))
        AppStart.waitFor("the rate dialog") { activity.supportFragmentManager.findFragmentByTag("RateAppFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("RateAppFragment") as DialogFragment
        AppStart.waitFor("the dialog shown") { dialog.view?.isShown == true }
        dialogShot(dialog, "p10rate")
        dialog.requireView().findViewById<View>(R.id.btn_remindMe).performClick()
        assertTrue(prefs().getLong("feedback_delayedTimestamp", 0) > System.currentTimeMillis())
        assertTrue(!prefs().getBoolean("feedback_feedbackComplete", false))
        // Asked again, "Rate now" closes the dialog and opens the app's store page.
        EventBus.getDefault().post(DeepLinkEvent("https://app.links.example/rateApp"))
        AppStart.waitFor("the rate dialog again") { (activity.supportFragmentManager.findFragmentByTag("RateAppFragment") as DialogFragment?)?.view?.isShown == true }
        activity.supportFragmentManager.findFragmentByTag("RateAppFragment")!!.requireView().findViewById<View>(R.id.btn_rate_now).performClick()
        AppStart.waitFor("the dialog closed") { activity.supportFragmentManager.findFragmentByTag("RateAppFragment") == null }
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(prefs().getBoolean("feedback_feedbackComplete", false))
    }

    @Test
    fun `P12 e-mail support to become a vendor or to report a problem`() {
        val activity = profileTab()
        for ((row, subject) in listOf(R.string.profile_become_a_vendor to R.string.profile_become_a_vendor,
                R.string.feedback_report_action to R.string.email_subject_report)) {
            tapRow(activity, row)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
            assertEquals(activity.getString(subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
            assertEquals("mailto", mail.selector!!.data!!.scheme)
        }
    }

    /** Opens the logout sheet from the Profile tab, once it knows whether the user may delete. */
    private fun logoutSheet(activity: MainActivity): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btn_logout).performClick()
        AppStart.waitFor("the logout sheet") { activity.screen().childFragmentManager.findFragmentByTag("LogoutBottomSheet")?.view?.findViewById<View>(R.id.deleteAccountButton)?.isShown == true }
        return activity.screen().childFragmentManager.findFragmentByTag("LogoutBottomSheet")!!.requireView()
    }

    /** The signed-out app: Explore shows, the device keeps no session and the server refuses the old refresh token. */
    private fun signedOut(activity: MainActivity, refreshToken: String) {
        AppStart.waitFor("the signed-out app") { !SecurePrefsDataSource.isLoggedIn() && activity.destination() == R.id.homeFragment }
        val refresh = URL(server.url() + "auth/refresh-token").openConnection() as HttpURLConnection
        refresh.requestMethod = "POST"
        refresh.doOutput = true
        refresh.outputStream.use { it.write("{\"refreshToken\":\"$refreshToken\"}".toByteArray()) }
        assertEquals(401, refresh.responseCode)
    }

    @Test
    fun `P13 log out`() {
        val activity = profileTab()
        val refreshToken = SecurePrefsDataSource.getRefreshKey()
        val sheet = logoutSheet(activity)
        dialogShot(activity.screen().childFragmentManager.findFragmentByTag("LogoutBottomSheet") as DialogFragment, "p13")
        sheet.findViewById<View>(R.id.logoutButton).performClick()
        signedOut(activity, refreshToken)
        assertTrue(account() != null)
    }

    /** From the logout sheet, the delete button [button], then the deletion sheet's confirmation. */
    private fun delete(activity: MainActivity, button: Int) {
        logoutSheet(activity).findViewById<View>(button).performClick()
        AppStart.waitFor("the deletion sheet") { activity.screen().childFragmentManager.findFragmentByTag("DeletionBottomSheet")?.view?.isShown == true }
        activity.screen().childFragmentManager.findFragmentByTag("DeletionBottomSheet")!!.requireView().findViewById<View>(R.id.delete_button).performClick()
    }

    @Test
    fun `P14 delete the account`() {
        val activity = profileTab()
        val refreshToken = SecurePrefsDataSource.getRefreshKey()
        delete(activity, R.id.deleteAccountButton)
        AppStart.waitFor("the account deleted") { account() == null }
        signedOut(activity, refreshToken)
    }

    @Test
    fun `P14 delete the profile data, the account stays`() {
        val activity = profileTab()
        account()!!.addProperty("email", "ana@example.com")
        val refreshToken = SecurePrefsDataSource.getRefreshKey()
        delete(activity, R.id.deleteInfoButton)
        AppStart.waitFor("the profile data deleted") { !account()!!.has("name") }
        assertTrue(!account()!!.has("email") && !account()!!.has("birthdate"))
        signedOut(activity, refreshToken)
    }

    @Test
    fun `P15 edit the favourite experiences`() {
        val activity = profileTab()
        tapRow(activity, R.string.profile_experiences)
        AppStart.waitFor("the experiences") { activity.destination() == R.id.fragmentFavoriteExperiencesProfile &&
            activity.findViewById<RecyclerView>(R.id.experience_recycler)?.adapter?.itemCount?.let { it > 0 } == true }
        for (name in listOf("Concerts", "Sport", "Theatre")) AppStart.tapExperience(activity, name)
        val save = activity.findViewById<TextView>(R.id.experience_continue_button)
        assertEquals(activity.getString(R.string.save_changes), save.text.toString())
        save.performClick()
        AppStart.waitFor("the saved favourites") { account()!!.has("favoriteExperiences") }
        assertEquals(setOf(1, 2, 3), account()!!.getAsJsonArray("favoriteExperiences").map { it.asInt }.toSet())
        AppStart.waitFor("back on the menu") { activity.destination() == R.id.profileSettingsFragment }
        // Opened again, the editor shows the new choice ticked.
        tapRow(activity, R.string.profile_experiences)
        val rows = AppStart.run { waitFor("the experiences again") { activity.findViewById<RecyclerView>(R.id.experience_recycler)?.findViewHolderForAdapterPosition(4) != null } }
            .let { activity.findViewById<RecyclerView>(R.id.experience_recycler) }
        AppStart.screenshot(activity, "p15")
        val ticked = (0 until 5).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }.filter { it.findViewById<CheckBox>(R.id.experienceCheckbox).isChecked }
        assertEquals(setOf("Concerts", "Sport", "Theatre"), ticked.flatMap { AppStart.texts(it) }.toSet())
    }

    /** The card pager's cards, as the page shows them (the last page is "add a card"). */
    private fun cardPage(activity: MainActivity, position: Int): View {
        val pager = view(activity).findViewById<ViewPager2>(R.id.vpCards)
        pager.currentItem = position
        val pages = pager.getChildAt(0) as RecyclerView
        AppStart.waitFor("card $position") { pages.findViewHolderForAdapterPosition(position) != null }
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun cards() = account()!!.getAsJsonArray("cards").map { it.asJsonObject }

    @Test
    fun `P7 payment cards - list, set primary, remove, add on the card page`() {
        signIn()
        val account = account()!!
        val year = 365L * 24 * 3600 * 1000
        server.payments.saveCard(account, "411111******1111", System.currentTimeMillis() + year)
        server.payments.saveCard(account, "522222******2222", System.currentTimeMillis() + 2 * year)
        server.payments.saveCard(account, "433333******3333", System.currentTimeMillis() + 3 * year)
        // Adding a card needs a billing address.
        account.add("billingAddresses", com.google.gson.JsonParser.parseString("""[{"id": 7, "main": true, "firstName": "Ana", "lastName": "Pop",
            "email": "ana@example.com", "phone": "+40712345678", "city": "Cluj", "postcode": "400000", "address": "Strada Lalelelor 5"}]"""))
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(4).performClick()
        AppStart.waitFor("the Profile tab") { activity.destination() == R.id.profileSettingsFragment }
        tapRow(activity, R.string.profile_payment)
        AppStart.waitFor("the cards") { activity.screen().view?.findViewById<ViewPager2>(R.id.vpCards)?.adapter?.itemCount == 4 }
        assertTrue(AppStart.texts(cardPage(activity, 0)).contains("1111"))
        AppStart.screenshot(activity, "p7")
        // The second card becomes the primary one.
        cardPage(activity, 1).findViewById<View>(R.id.btn_set_as_primary).performClick()
        AppStart.waitFor("the new primary card") { cards().first { it.get("panMasked").asString.endsWith("2222") }.get("main").asBoolean }
        assertEquals(1, cards().count { it.get("main").asBoolean })
        // The third card is removed.
        val third = (0 until 3).first { AppStart.texts(cardPage(activity, it)).contains("3333") }
        cardPage(activity, third)
        shadowOf(Looper.getMainLooper()).idle()
        view(activity).findViewById<View>(R.id.deleteBtn).performClick()
        AppStart.waitFor("the card removed") { cards().size == 2 }
        assertTrue(cards().none { it.get("panMasked").asString.endsWith("3333") })
        // A new card, on the processor's page.
        view(activity).findViewById<View>(R.id.addButton).performClick()
        AppStart.waitFor("the card page") { activity.destination() == R.id.addCardFragment }
        val order = server.payments.lastOrderNumber()
        val web = view(activity).findViewById<WebView>(R.id.webView)
        assertEquals(server.url() + "payment/page/" + order, shadowOf(web).lastLoadedUrl)
        assertEquals(2, cards().size)
        server.payments.markPaid(order)
        // The page, now paid, sends the browser on to the processor's success page.
        val success = Uri.parse(server.url() + "payment/success-page?orderNo=" + order)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = success
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        AppStart.waitFor("back on the cards") { activity.destination() == R.id.paymentMethodsFragment }
        assertEquals(3, cards().size)
    }

    @Test
    fun `P2 an invalid e-mail is not saved and a wrong confirmation code confirms nothing`() {
        val activity = profileTab()
        account()!!.addProperty("email", "ana@example.com")
        tapRow(activity, R.string.profile_edit)
        AppStart.waitFor("the form") { activity.screen().view?.findViewById<EditText>(R.id.emailEditText)?.text?.toString() == "ana@example.com" }
        view(activity).findViewById<EditText>(R.id.emailEditText).setText("ana@example")
        view(activity).findViewById<View>(R.id.submit_button).performClick()
        AppStart.waitFor("the error") { activity.screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") != null }
        assertEquals("ana@example.com", account()!!.get("email").asString)
        (activity.screen().childFragmentManager.findFragmentByTag("ErrorBottomSheet") as DialogFragment).dismiss()
        view(activity).findViewById<EditText>(R.id.emailEditText).setText("ana@example.com")
        view(activity).findViewById<View>(R.id.secondary_button).performClick()
        AppStart.waitFor("the code sent") { server.profile.emailCode(phone) != null }
        val wrong = if (server.profile.emailCode(phone) == "000000") "111111" else "000000"
        EventBus.getDefault().post(DeepLinkEvent("https://app.links.example/email?confirmationCode=$wrong"))
        AppStart.waitFor("the app's error") { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(!account()!!.get("emailVerified").asBoolean)
        assertTrue(view(activity).findViewById<View>(R.id.emailValidationLayout).isShown)
    }

    /** [root] and the views under it. */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun `P11 share my referral link`() {
        // Branch is one per process, kept from earlier tests: this app's, answered by the stand-in of Branch's server.
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.INTERNET)
        Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        Branch.getAutoInstance(PassesApplication.instance).setBranchRemoteInterface(BranchServerStandIn())
        // A messaging app on the phone that shares text.
        val messenger = ComponentName("org.example.messenger", "org.example.messenger.Send")
        shadowOf(PassesApplication.instance.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(PassesApplication.instance.packageManager).addIntentFilterForActivity(messenger,
            IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val activity = profileTab()
        tapRow(activity, R.string.profile_share_referral)
        AppStart.waitFor("Branch's share sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val apps = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>().single()
        val item = (0 until apps.childCount).first { apps.getChildAt(it).tag is ResolveInfo }
        apps.performItemClick(apps.getChildAt(item), item, apps.getItemIdAtPosition(item))
        var share: Intent? = null
        AppStart.waitFor("the share") { share = shadowOf(activity).nextStartedActivity; share != null }
        assertEquals(messenger.packageName, share!!.`package`)
        val link = share!!.getStringExtra(Intent.EXTRA_TEXT)!!.trim()
        assertTrue(link, link.startsWith(BranchServerStandIn.SHORT_LINKS))
        AppStart.waitFor("the share reported") { account()!!.has("referrals") }
        assertEquals("[{\"referralCode\":\"ANA123\",\"status\":\"shared\"}]", account()!!.get("referrals").toString())
        // A friend opens the shared link (a new Branch session): the app keeps Ana's referral code for the sign-up.
        val friend = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("branch_force_new_session", true)).setup()
        AppStart.waitFor("the friend's referral code") { SecurePrefsDataSource.instance.sharedPreferences.getString("sharedReferralCode", null) == "ANA123" }
        friend.pause().stop()
    }
}
