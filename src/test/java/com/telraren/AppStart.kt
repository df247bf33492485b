package com.telraren

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.init.PreferencesManager
import com.telraren.ui.activities.MainActivity
import favorites.ExperienceAdapter
import keystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start, as its users start the app, shared by the start command and the tests: the stand-in
 * backend running, the app's environment setting pointed at it, the keystore the host lacks, then
 * MainActivity launched in Robolectric on the PassesApplication it built.
 */
object AppStart {

    /** Starts the stand-in backend and points the app's LOCAL environment at it. */
    fun server(): StandInServer {
        AndroidKeyStoreStandIn.install()
        // Android names the app's default process after its package; the host leaves it unnamed,
        // and WorkManager runs work only in the default process.
        PassesApplication.instance.applicationInfo.processName = PassesApplication.instance.packageName
        shadowOf(PassesApplication.instance).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // A device has an id; the host's is unset.
        Settings.Secure.putString(PassesApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        online(true)
        // A fresh install: the secure store, one per process and so kept from an earlier test, is emptied.
        SecurePrefsDataSource.instance.sharedPreferences.edit().clear().commit()
        val server = StandInServer.startDefault()
        PreferencesManager.ePassesPrefs.edit()
            .putString("local_server_url", server.url())
            .putString("app_environment", "LOCAL")
            .commit()
        return server
    }

    /** The device's network: with or without internet. */
    fun online(internet: Boolean) {
        val cm = PassesApplication.instance.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** The stored state of a user who has seen onboarding and the Explore tutorial, signed in as [phone] when given. */
    fun returningUser(server: StandInServer, phone: String? = null) {
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("onboardingAlreadySeen", true).putBoolean("homeTutorialAlreadySeen", true).commit()
        if (phone != null) {
            val tokens = server.accounts.tokens(phone)
            SecurePrefsDataSource.SecurePrefsAccessors.accessKey = tokens.get("accessToken").asString
            SecurePrefsDataSource.SecurePrefsAccessors.refreshKey = tokens.get("refreshToken").asString
        }
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper, with the app's network threads answering, until [done] holds (30 s at most: a loaded machine is slow). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** First run: the carousel's last page and its OK, up to the favourite experiences. */
    fun finishOnboarding(activity: MainActivity) {
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)
        waitFor("the pages") { (pager.adapter?.itemCount ?: 0) > 0 }
        pager.currentItem = pager.adapter!!.itemCount - 1
        waitFor("the last page") { activity.findViewById<TextView>(R.id.termsOkButton).isShown }
        activity.findViewById<TextView>(R.id.termsOkButton).performClick()
        waitFor("the favourite experiences") { activity.findViewById<RecyclerView>(R.id.experience_recycler)?.adapter != null }
    }

    /** Taps the row of the experience named [name] on the favourite experiences screen. */
    fun tapExperience(activity: MainActivity, name: String) {
        val rows = activity.findViewById<RecyclerView>(R.id.experience_recycler)
        val position = (rows.adapter as ExperienceAdapter).experiences.indexOfFirst { it.name == name }
        rows.scrollToPosition(position)
        waitFor("the row $name") { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the shown text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}

fun MainActivity.host() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

/** The id of the screen the main navigation shows. */
fun MainActivity.destination(): Int? = host().navController.currentDestination?.id

fun MainActivity.screen(): Fragment = host().childFragmentManager.primaryNavigationFragment!!

/** What the stand-in server answers [phone]'s signed-in GET of [path] (as the app would ask it). */
fun StandInServer.get(path: String, phone: String): com.google.gson.JsonElement {
    val connection = java.net.URL(url() + path).openConnection() as java.net.HttpURLConnection
    connection.setRequestProperty("Authorization", "Bearer " + accounts.tokens(phone).get("accessToken").asString)
    return connection.inputStream.reader().use { com.google.gson.JsonParser.parseReader(it) }
}

/**
 * The card processor's page that [webView] shows (the stand-in server's formUrl), once the test has
 * decided the payment (server.payments.markPaid / markFailed): the page redirects as a processor does,
 * and the app's WebViewClient gets that navigation. Returns where the page sent the user, or null while
 * the payment is still unpaid (the page stays).
 */
fun AppStart.payAtPage(webView: WebView): String? {
    val page = java.net.URL(shadowOf(webView).lastLoadedUrl).openConnection() as java.net.HttpURLConnection
    page.instanceFollowRedirects = false
    val next = page.getHeaderField("Location")
    page.disconnect()
    if (next != null) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (!shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)) webView.loadUrl(next)
        waitFor("the app after the payment page") { true }
    }
    return next
}
