package com.telraren

import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonPrimitive
import com.telraren.init.PreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

/** S1 (routing to the first screen) and S4 (the backend setting). */
@RunWith(AppTestRunner::class)
class StartTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    @Test
    fun `S1 first run opens onboarding`() {
        val activity = AppStart.launch()
        AppStart.waitFor("onboarding") { activity.destination() == R.id.fragmentOnboarding }
    }

    @Test
    fun `S1 signed in without a name opens name entry`() {
        server.accounts.create("+40700000001", "secret12", null)
        AppStart.returningUser(server, "+40700000001")
        val activity = AppStart.launch()
        AppStart.waitFor("name entry") { activity.destination() == R.id.FragmentNameAndBirthDateMain }
    }

    @Test
    fun `S1 signed in with a name opens the tabs`() {
        server.accounts.create("+40700000002", "secret12", "Ana")
        AppStart.returningUser(server, "+40700000002")
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun `S4 the environment setting picks the backend`() {
        val other = StandInServer.startDefault()
        try {
            other.list("onboarding")[0].asJsonObject.add("description", JsonPrimitive("Served by the other backend"))
            PreferencesManager.ePassesPrefs.edit().putString("local_server_url", other.url()).commit()
            val activity = AppStart.launch()
            AppStart.waitFor("the other backend's first page") {
                AppStart.texts(activity.window.decorView).contains("Served by the other backend")
            }
            assertEquals(3, activity.findViewById<ViewPager2>(R.id.onboardingViewPager).adapter!!.itemCount)
        } finally {
            other.stop()
        }
    }
}
