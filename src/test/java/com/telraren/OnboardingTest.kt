package com.telraren

import android.text.Spanned
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.injection.ViewModelInjectorImpl
import onboarding.ClickableLinkSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.concurrent.thread

/** A1: the first-run carousel from the server, its terms link and its OK; A2: the favourite experiences after it. */
@RunWith(AppTestRunner::class)
class OnboardingTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    @Test
    fun `A1 carousel shows the server's pages, the terms, and OK leads on`() {
        val activity = AppStart.launch()
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)
        AppStart.waitFor("the pages") { (pager.adapter?.itemCount ?: 0) > 0 }
        assertEquals(server.list("onboarding").size(), pager.adapter!!.itemCount)
        assertTrue(AppStart.texts(pager).contains(server.list("onboarding")[0].asJsonObject.get("description").asString))

        pager.currentItem = 2
        AppStart.waitFor("the last page") { activity.findViewById<TextView>(R.id.termsOkButton).isShown }
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        val description = page.findViewById<TextView>(R.id.introText)
        val links = (description.text as Spanned).getSpans(0, description.text.length, ClickableLinkSpan::class.java)
        assertEquals(2, links.size)
        links[0].onClick(description)
        val terms = server.state.getAsJsonObject("terms").get("text").asString
        AppStart.waitFor("the terms") { description.text.toString() == terms }

        activity.findViewById<TextView>(R.id.termsOkButton).performClick()
        AppStart.waitFor("the favourite experiences") { activity.destination() == R.id.FavoriteExperiencesLogin }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("onboardingAlreadySeen", false))
    }

    @Test
    fun `A2 three favourite experiences picked as a guest are kept and lead to Explore`() {
        val activity = AppStart.launch()
        AppStart.finishOnboarding(activity)
        val button = activity.findViewById<TextView>(R.id.experience_continue_button)
        assertEquals(activity.getString(R.string.ready_to_explore), button.text.toString())
        AppStart.tapExperience(activity, "Concerts")
        assertEquals(activity.resources.getQuantityString(R.plurals.select_experience_continue, 2, 2), button.text.toString())
        assertFalse(button.isEnabled)
        AppStart.tapExperience(activity, "Sport")
        AppStart.tapExperience(activity, "Theatre")
        assertEquals(activity.getString(R.string.ready_to_explore), button.text.toString())
        assertTrue(button.isEnabled)

        button.performClick()
        AppStart.waitFor("Explore") { activity.destination() == R.id.homeFragment }
        val dao = (PassesApplication.instance.appComponent as ViewModelInjectorImpl).databaseProvider.get().userFilterDao()
        var chosen: Set<Int>? = null
        thread { chosen = dao.getFilter().experienceTypes.filter { it.selected }.map { it.id }.toSet() }.join()
        assertEquals(setOf(1, 2, 3), chosen)
    }
}
