package com.telraren

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** S2 (the login gate on the tabs) and S5 (the app-wide sheets). */
@RunWith(AppTestRunner::class)
class ShellTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    @Test
    fun `S2 a guest tapping a gated tab gets the login flow`() {
        AppStart.returningUser(server)
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(3).performClick()
        AppStart.waitFor("the login flow") { activity.destination() == R.id.fragmentLoginAction }
    }

    @Test
    fun `S2 a signed-in user switches between the five tabs`() {
        server.accounts.create("+14155550101", "secret12", "Ada")
        AppStart.returningUser(server, "+14155550101")
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        val tabs = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        for ((tab, screen) in listOf(1 to R.id.roadmapFragment, 2 to R.id.bagFragment, 3 to R.id.walletFragment,
                4 to R.id.profileSettingsFragment, 0 to R.id.homeFragment)) {
            tabs.getChildAt(tab).performClick()
            AppStart.waitFor("tab $tab") { activity.destination() == screen }
        }
    }

    @Test
    fun `S5 no connection shows the sheet whose retry loads again`() {
        AppStart.online(false)
        val activity = AppStart.launch()
        var onboarding: Fragment? = null
        AppStart.waitFor("the no-connection sheet") {
            onboarding = activity.host().childFragmentManager.primaryNavigationFragment
            onboarding?.childFragmentManager?.findFragmentByTag("ErrorBottomSheet") != null
        }
        val sheet = onboarding!!.childFragmentManager.findFragmentByTag("ErrorBottomSheet")!!
        val texts = AppStart.texts(sheet.requireView())
        assertEquals(true, texts.contains(activity.getString(R.string.msg_no_network)))
        AppStart.online(true)
        val retry = sheet.requireView().findViewById<TextView>(R.id.actionButton)
        retry.performClick()
        AppStart.waitFor("the pages after retry") {
            AppStart.texts(activity.window.decorView).contains("Explore the events around you and keep the ones you like.")
        }
    }
}
