package com.telraren

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import server.Wallet
import java.io.ByteArrayOutputStream
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import com.telraren.analytics.AmplitudeEventLogger
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.firebase.TelrarenMessagingService
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/** X1-X8: deep links, push messages, in-app update, maintenance, usage gift, language, photo URLs, analytics. */
@RunWith(AppTestRunner::class)
class AppWideTest {
    private val server = AppStart.server()

    /** The deploy state Firestore holds for the app (the stand-in store lives as long as the host's process). */
    private val deployState get() = FirebaseFirestore.getInstance().collection("deploy_state").document("state")

    @After
    fun stop() {
        server.stop()
        deployState.delete()
    }

    /** Android delivering a link to the app: MainActivity started with the link as its intent's data. */
    private fun open(link: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun `X1 an e-mail confirmation link confirms the address with its code`() {
        server.accounts.create(phone, "secret12", "Ada")
        server.accounts.find(phone)!!.addProperty("email", "ada@mail.example")
        AppStart.returningUser(server, phone)
        // Earlier, the app asked the backend to mail a code to the address (the profile's job).
        val mail = URL(server.url() + "api/users/account/email/confirmation/send-code").openConnection() as HttpURLConnection
        mail.requestMethod = "POST"
        mail.doOutput = true
        mail.setRequestProperty("Authorization", "Bearer " + SecurePrefsDataSource.SecurePrefsAccessors.accessKey)
        mail.outputStream.use { it.write("{\"email\":\"ada@mail.example\"}".toByteArray()) }
        assertEquals(200, mail.responseCode)

        val activity = open("https://app.example/email?confirmationCode=" + server.profile.emailCode(phone))
        var sheet: DialogFragment? = null
        AppStart.waitFor("the confirmation") {
            sheet = activity.supportFragmentManager.findFragmentByTag("ConfirmationBottomSheet") as DialogFragment?
            sheet?.dialog?.isShowing == true
        }
        assertTrue(AppStart.texts(sheet!!.requireView()).contains(activity.getString(R.string.confirm_email_success)))
        assertTrue(server.accounts.find(phone)!!.get("emailVerified").asBoolean)
    }

    @Test
    fun `X1 a rate-app link opens the rating prompt`() {
        AppStart.returningUser(server)
        val activity = open("https://app.links.example/rateApp")
        AppStart.waitFor("the rating prompt") { activity.supportFragmentManager.findFragmentByTag("RateAppFragment")?.view != null }
    }

    @Test
    fun `X1 a referral link keeps its code for sign-up`() {
        AppStart.returningUser(server)
        open("https://app.example/referral?code=FRIEND7")
        AppStart.waitFor("the code kept") {
            SecurePrefsDataSource.instance.sharedPreferences.getString("sharedReferralCode", "") == "FRIEND7"
        }
    }

    @Test
    fun `X1 a referral link's code is accepted when a new account signs up by SMS`() {
        AppStart.returningUser(server)
        val activity = open("https://app.example/referral?code=FRIEND7")
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment && activity.screen().view != null }
        fun <T : View> view(id: Int): T = activity.screen().requireView().findViewById(id)!!
        fun at(screen: Int) = AppStart.waitFor("screen $screen") { activity.destination() == screen && activity.screen().view != null }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(3).performClick()
        at(R.id.fragmentLoginAction)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<View>(R.id.lets_do_it_button).performClick()
        at(R.id.fragmentLogin)
        AppStart.waitFor("the prefix") { view<TextView>(R.id.prefix_label).text.toString() == "+40" }
        view<EditText>(R.id.enter_phone_number_edit_text).setText("+40712345678")
        view<View>(R.id.continue_button).performClick()
        at(R.id.fragmentCreatePasswordLogin)
        view<EditText>(R.id.create_password_edit_text).setText("secret12")
        view<EditText>(R.id.re_enter_password_edit_text).setText("secret12")
        view<View>(R.id.continue_button).performClick()
        at(R.id.fragmentEnterSmsCodeLogin)
        view<EditText>(R.id.enter_six_digits_pin_code_edit_text).setText(server.accounts.smsCode("+40712345678"))
        at(R.id.fragmentNameAndBirthDate)
        AppStart.waitFor("the code accepted") {
            server.accounts.find("+40712345678")!!.getAsJsonArray("referrals")?.toString() == "[{\"referralCode\":\"FRIEND7\",\"status\":\"accepted\"}]"
        }
    }

    @Test
    fun `X1 an event link opens the event with its id and referral code`() {
        AppStart.returningUser(server)
        // An event the stand-in does not hold: the link is checked here, the event's page is the details' job.
        val activity = open("https://app.links.example/eventDetails/?eventId=7&referralCode=FRIEND7")
        AppStart.waitFor("the event") { activity.destination() == R.id.eventDetailsFragment }
        val arguments = activity.host().navController.currentBackStackEntry!!.arguments!!
        assertEquals(7L, arguments.getLong("eventId"))
        assertEquals("FRIEND7", arguments.getString("referralCode"))
    }

    @Test
    fun `X1 each link the navigation graphs declare opens its screen`() {
        server.accounts.create("+14155550101", "secret12", "Ada")
        AppStart.returningUser(server, "+14155550101")
        for ((path, screen) in listOf(
            "userProfile" to R.id.profileSettingsFragment, "tickets" to R.id.walletFragment, "wishlist" to R.id.walletFragment,
            "buyCoins" to R.id.roadmapFragment, "exchangeStarBT" to R.id.roadmapFragment, "myCoins" to R.id.myCoinsFragment)) {
            val activity = open("https://app.links.example/$path")
            AppStart.waitFor(path) { activity.destination() == screen }
            activity.finish()
        }
        val chat = open("https://app.chat.example/chat/?channelId=room-9")
        AppStart.waitFor("the chat") { chat.destination() == R.id.chatFragment }
        assertEquals("room-9", chat.host().navController.currentBackStackEntry!!.arguments!!.getString("channelId"))
    }

    @Test
    fun `X1 an unknown link opens the home screen`() {
        AppStart.returningUser(server)
        val activity = open("https://app.links.example/nothingHere")
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
    }

    /** FCM handing a message with [data] to the app's messaging service, as Android starts it. */
    private fun push(data: Map<String, String>) {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m-" + data.hashCode()).setData(data).build()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message.toIntent())
        Robolectric.buildService(TelrarenMessagingService::class.java).create().get().handleIntent(intent)
    }

    private fun notifications() =
        shadowOf(PassesApplication.instance.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun `X2 a pushed link shows a notification that opens it, and a banner in the open app`() {
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val app = signedIn()
        val activity = app.get()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }

        push(mapOf("link" to "https://app.links.example/tickets", "text" to "Summer Concert starts at eight"))
        assertTrue(AppStart.texts(activity.window.decorView).contains("Summer Concert starts at eight"))
        val notification = notifications().single()
        assertEquals("Summer Concert starts at eight", notification.extras.getString("android.text"))

        // The user taps it: Android resolves its link to MainActivity, which (single task) gets it as a new intent.
        notification.contentIntent.send()
        val tapped = shadowOf(PassesApplication.instance).nextStartedActivity
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(tapped, 0)!!.activityInfo.name)
        app.newIntent(tapped)
        AppStart.waitFor("the tickets") { activity.destination() == R.id.walletFragment }
    }

    @Test
    fun `X2 a message without a link opens the app, and one without text shows nothing`() {
        AppStart.returningUser(server)
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push(mapOf("event" to "none"))
        assertTrue(notifications().isEmpty())
        push(mapOf("text" to "Your tickets are ready"))
        val notification = notifications().single()
        assertEquals("Your tickets are ready", notification.extras.getString("android.text"))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    /** The app started with Play's answer to the update check set by [play] (Play's own fake stands in for the store). */
    private fun launchWithUpdate(play: FakeAppUpdateManager.() -> Unit): Pair<ActivityController<MainActivity>, FakeAppUpdateManager> {
        AppStart.returningUser(server)
        val app = Robolectric.buildActivity(MainActivity::class.java)
        val store = FakeAppUpdateManager(PassesApplication.instance).apply(play)
        app.get().appUpdateManager = store
        app.setup()
        return app to store
    }

    @Test
    fun `X3 an urgent update runs the immediate flow, and cancelling it closes the app`() {
        val (app, store) = launchWithUpdate { setUpdateAvailable(2, AppUpdateType.IMMEDIATE); setUpdatePriority(4) }
        AppStart.waitFor("the immediate update") { store.isImmediateFlowVisible }
        store.userRejectsUpdate()
        shadowOf(app.get()).callOnActivityResult(1234, Activity.RESULT_CANCELED, null)
        assertTrue(app.get().isFinishing)
    }

    @Test
    fun `X3 a declined flexible update is offered again a day later`() {
        val (app, store) = launchWithUpdate { setUpdateAvailable(2) }
        AppStart.waitFor("the flexible update") { store.isConfirmationDialogVisible }
        assertFalse(store.isImmediateFlowVisible)
        store.userRejectsUpdate()
        shadowOf(app.get()).callOnActivityResult(9483, Activity.RESULT_CANCELED, null)
        val prefs = app.get().homeViewModel.prefsDataSource
        val delay = prefs.getLong2("flexible_update_delay_timestamp")!! - System.currentTimeMillis()
        assertTrue(delay in Duration.ofHours(23).toMillis()..Duration.ofHours(24).toMillis())
        app.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isConfirmationDialogVisible)
        // The day passes (the host's wall clock can't be moved: the stored time is).
        prefs.putLong(System.currentTimeMillis() - 1, "flexible_update_delay_timestamp")
        app.pause().resume()
        AppStart.waitFor("the update offered again") { store.isConfirmationDialogVisible }
    }

    @Test
    fun `X3 a downloaded update offers a restart that installs it`() {
        val (app, store) = launchWithUpdate { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        AppStart.waitFor("the flexible update") { store.isConfirmationDialogVisible }
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        app.pause().resume()
        val activity = app.get()
        AppStart.waitFor("the restart prompt") { AppStart.texts(activity.window.decorView).contains("RESTART") }
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    @Test
    fun `X4 maintenance opens its screen, which leaves when the state clears`() {
        AppStart.returningUser(server)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        deployState.set(mapOf("deploy_state" to true))
        var screen: DialogFragment? = null
        AppStart.waitFor("the maintenance screen") {
            screen = activity.supportFragmentManager.findFragmentByTag("MaintenanceDialogFragment") as DialogFragment?
            screen?.dialog?.isShowing == true
        }
        assertTrue(AppStart.texts(screen!!.requireView()).contains(activity.getString(R.string.maintenance_title)))
        // Still under maintenance when its countdown ends: a new countdown starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertTrue(screen!!.isAdded)
        deployState.set(mapOf("deploy_state" to false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        AppStart.waitFor("the maintenance screen closed") { !screen!!.isAdded }
        assertEquals(R.id.homeFragment, activity.destination())
    }

    private val phone = "+14155550101"

    /** A signed-in user's app, started. */
    private fun signedIn(): ActivityController<MainActivity> {
        server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun gifts() = server.accounts.find(phone)!!.getAsJsonArray("gifts")?.size() ?: 0

    @Test
    fun `X5 a session as long as the config asks for earns the usage gift`() {
        val app = signedIn()
        val prefs = app.get().homeViewModel.prefsDataSource
        // On the way to the foreground the app read the gift's config (which also holds the invite bonus).
        AppStart.waitFor("the config") { prefs.getInt2("PREFS_KEY_INVITE_FRIEND_BONUS") == 50 }
        app.pause().stop()
        AppStart.waitFor("the gift") { gifts() == 1 }
    }

    @Test
    fun `X5 a session shorter than the config asks for earns no gift`() {
        server.state.addProperty("numberOfMinutesSpentInApp", 5)
        val app = signedIn()
        val prefs = app.get().homeViewModel.prefsDataSource
        AppStart.waitFor("the config") { prefs.getInt2("PREFS_KEY_INVITE_FRIEND_BONUS") == 50 }
        app.pause().stop()
        AppStart.waitFor("the session's time kept") { prefs.getLong2("KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS") != null }
        Thread.sleep(1000)
        assertEquals(0, gifts())
    }

    @Test
    fun `X5 a session begun signed out counts its time from its start once signed in`() {
        server.accounts.create(phone, "secret12", "Ada")
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The user signs in during the session.
        AppStart.returningUser(server, phone)
        val prefs = app.get().homeViewModel.prefsDataSource
        app.pause().stop()
        AppStart.waitFor("the session's time kept") { prefs.getLong2("KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS") != null }
        assertTrue(prefs.getLong2("KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS")!! < 60_000)
    }

    @Test
    fun `X6 a language change sends its locale with the next requests`() {
        val app = signedIn()
        AppStart.waitFor("a request in English") { server.accounts.find(phone)!!.get("locale")?.asString == "en" }
        try {
            // Android changes the device's language and tells the app.
            RuntimeEnvironment.setQualifiers("fr-rFR")
            PassesApplication.instance.onConfigurationChanged(PassesApplication.instance.resources.configuration)
            // The app goes to the background (Android tells the process a moment after) and comes back.
            app.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            app.restart().resume()
            AppStart.waitFor("a request in French") { server.accounts.find(phone)!!.get("locale")?.asString == "fr" }
        } finally {
            Locale.setDefault(Locale.US)
        }
    }

    /** The signed-in user's paid order, in the history feed as done by the user, whose photo is [photoKey]. */
    private fun buyer(photoKey: JsonObject) {
        val account = server.accounts.find(phone)!!
        account.add("photoKey", photoKey)
        val event = server.list("events")[0].asJsonObject
        val ticket = event.getAsJsonArray("packages")[0].asJsonObject.deepCopy()
        ticket.addProperty("uuid", "ticket-1")
        ticket.add("event", JsonObject().apply { add("id", event["id"]); add("name", event["name"]) })
        Wallet.addPaidOrder(server, account, "T0700", JsonArray().apply { add(ticket) })
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("walletTutorialAlreadySeen", true).commit()
    }

    /** The Wallet tab's history feed, opened by the user; its first entry's user photo once [shown]. */
    private fun historyPhoto(activity: MainActivity, shown: (ImageView) -> Boolean): ImageView {
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(3).performClick()
        AppStart.waitFor("the wallet") { activity.destination() == R.id.walletFragment }
        activity.findViewById<TabLayout>(R.id.tlMyWallet).getTabAt(2)!!.view.performClick()
        var icon: ImageView? = null
        AppStart.waitFor("the history entry's photo") {
            icon = activity.findViewById<RecyclerView>(R.id.rv_history)?.findViewById(R.id.iv_user_icon)
            icon?.isShown == true && shown(icon!!)
        }
        return icon!!
    }

    /** The photo's colour at its centre, once the image view shows a loaded photo. */
    private fun ImageView.photoColor(): Int? =
        (drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `X7 a photo by key is shown from its signed URL, which the server signs once while it is valid`() {
        server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        // The user's photo, uploaded earlier (the profile's job): a red square in three sizes.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }.toByteArray()
        val upload = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            for (size in listOf("small", "medium", "large")) addFormDataPart(size, "$size.jpeg", jpeg.toRequestBody("image/jpeg".toMediaType()))
        }.build()
        val keys = OkHttpClient().newCall(Request.Builder().url(server.url() + "api/users/profile/photo").post(upload)
            .header("Authorization", "Bearer " + SecurePrefsDataSource.SecurePrefsAccessors.accessKey).build()).execute()
            .use { StandInServer.GSON.fromJson(it.body!!.string(), JsonObject::class.java) }
        buyer(keys)
        val key = keys["mediumPhotoKey"].asString

        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        val red = { icon: ImageView -> icon.photoColor()?.let { Color.red(it) > 200 && Color.green(it) < 60 } == true }
        historyPhoto(activity, red)
        assertEquals(1, server.profile.signingsAsked[key])
        // The user leaves the wallet and comes back: the feed loads again, its photo from the URL kept.
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(0).performClick()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        historyPhoto(activity, red)
        assertEquals(1, server.profile.signingsAsked[key])
    }

    @Test
    fun `X7 a photo key the server does not know shows the placeholder, and is asked again next time`() {
        val key = "gone/medium-" + System.nanoTime() + ".jpeg"
        server.accounts.create(phone, "secret12", "Ada")
        AppStart.returningUser(server, phone)
        buyer(JsonObject().apply { addProperty("mediumPhotoKey", key) })
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        historyPhoto(activity) { server.profile.signingsAsked[key] == 1 && it.drawable != null }.let { assertEquals(null, it.photoColor()) }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(0).performClick()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        historyPhoto(activity) { server.profile.signingsAsked[key] == 2 }
    }

    @Test
    fun `X8 an action's analytics event reaches Amplitude`() {
        val tracked = CopyOnWriteArrayList<String>()
        val seen = object : Plugin {
            override val type = Plugin.Type.Enrichment
            override lateinit var amplitude: Amplitude
            override fun execute(event: BaseEvent): BaseEvent = event.also { tracked.add(it.eventType) }
        }
        AmplitudeEventLogger.amplitude.add(seen)
        try {
            AppStart.returningUser(server)
            val activity = AppStart.launch()
            AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
            activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(2).performClick()
            AppStart.waitFor("the bag tab's event") { "my_bag_button" in tracked }
        } finally {
            AmplitudeEventLogger.amplitude.remove(seen)
        }
    }
}
