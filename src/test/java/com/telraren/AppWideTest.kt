package com.telraren

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import branch.BranchServerStandIn
import com.google.firebase.messaging.RemoteMessage
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.firebase.TelrarenMessagingService
import com.telraren.ui.activities.MainActivity
import io.branch.referral.Branch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** X1-X8: deep links, push messages, in-app update, maintenance, usage gift, language, photo URLs, analytics. */
@RunWith(AppTestRunner::class)
class AppWideTest {
    private val server = AppStart.server()

    init {
        // Branch is one per process and the host runs every test in one process: the last test's
        // (on its own app) is shut, as a new process starts without one. Branch's server, which
        // resolves the link a session opens with, can't be reached from here: its stand-in answers.
        Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        Branch.getAutoInstance(PassesApplication.instance).setBranchRemoteInterface(BranchServerStandIn())
    }

    @After
    fun stop() = server.stop()

    /** Android delivering a link to the app: MainActivity started with the link as its intent's data. */
    private fun open(link: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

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
    fun `X1 an event link opens the event with its id and referral code`() {
        AppStart.returningUser(server)
        val activity = open("https://app.links.example/eventDetails/?eventId=101&referralCode=FRIEND7")
        AppStart.waitFor("the event") { activity.destination() == R.id.eventDetailsFragment }
        val arguments = activity.host().navController.currentBackStackEntry!!.arguments!!
        assertEquals(101L, arguments.getLong("eventId"))
        assertEquals("FRIEND7", arguments.getString("referralCode"))
    }

    @Test
    fun `X1 each link the navigation graphs declare opens its screen`() {
        server.accounts.create("+14155550101", "secret12", "Ada")
        AppStart.returningUser(server, "+14155550101")
        for ((path, screen) in listOf(
            "userProfile" to R.id.profileSettingsFragment,
            "payment" to R.id.paymentMethodsFragment, "tickets" to R.id.walletFragment, "wishlist" to R.id.walletFragment,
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
        AppStart.returningUser(server)
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val app: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = app.get()
        closeFeedError(activity)

        push(mapOf("link" to "https://app.links.example/eventDetails/?eventId=101&referralCode=", "text" to "Summer Concert starts at eight"))
        assertTrue(AppStart.texts(activity.window.decorView).contains("Summer Concert starts at eight"))
        val notification = notifications().single()
        assertEquals("Summer Concert starts at eight", notification.extras.getString("android.text"))

        // The user taps it: Android resolves its link to MainActivity, which (single task) gets it as a new intent.
        notification.contentIntent.send()
        val tapped = shadowOf(PassesApplication.instance).nextStartedActivity
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(tapped, 0)!!.activityInfo.name)
        app.newIntent(tapped)
        AppStart.waitFor("the event") { activity.destination() == R.id.eventDetailsFragment }
        assertEquals(101L, activity.host().navController.currentBackStackEntry!!.arguments!!.getLong("eventId"))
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
}
