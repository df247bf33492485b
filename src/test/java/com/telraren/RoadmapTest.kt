package com.telraren

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telraren.rankings.RankingAdapter
import com.telraren.rankings.RankingScrollSnackBar
import com.telraren.roadmap.RoadMapInfoFragment
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** M1-M5: the roadmap tab, its way out to the other screens, the activity history, its tutorial and the leaderboard. */
@RunWith(AppTestRunner::class)
class RoadmapTest {
    private val server = AppStart.server()
    private val phone = "+40712345678"
    private lateinit var app: org.robolectric.android.controller.ActivityController<MainActivity>

    @After
    fun stop() = server.stop()

    /** The signed-in account, with [coins] to spend, [total] earned and [done] things done (one a step of the levels). */
    private fun account(phone: String, name: String, coins: Int, total: Int, done: Int): JsonObject =
        server.accounts.create(phone, "secret12", name).apply {
            addProperty("coins", coins)
            addProperty("coinsEarned", total)
            add("history", JsonArray().apply { repeat(done) { add(bought(it.toLong() * DAY)) } })
        }

    /** A ticket bought [ago] milliseconds ago for the seeded concert. */
    private fun bought(ago: Long) = JsonObject().apply {
        addProperty("action", "BUY_PACKAGE")
        addProperty("timestamp", System.currentTimeMillis() - ago)
        add("event", server.list("events")[0])
    }

    private fun tutorialSeen(seen: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("roadmapTutorialAlreadySeen", seen).commit()
    }

    /** Signed in as [phone], the user opens the Roadmap tab: its Info page once the server's roadmap shows. */
    private fun openRoadmap(): MainActivity {
        AppStart.returningUser(server, phone)
        app = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = app.get()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        AppStart.waitFor("the roadmap") {
            activity.destination() == R.id.roadmapFragment && info(activity)?.view?.findViewById<View>(R.id.roadMapUserName)?.isShown == true
        }
        return activity
    }

    private fun info(activity: MainActivity): Fragment? =
        activity.screen().childFragmentManager.fragments.firstOrNull { it is RoadMapInfoFragment }

    /** A tap after the debounce window of the roadmap's buttons (a second). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    @Test
    fun `M1 the roadmap shows my level, rank, coins, location and level path from the server`() {
        account("+40712345679", "Dan Ionescu", 100, 2000, 0)
        account(phone, "Ana Pop", 300, 900, 2)
        tutorialSeen(true)
        val activity = openRoadmap()
        val view = info(activity)!!.requireView()
        AppStart.waitFor("the location") { view.findViewById<TextView>(R.id.roadMapUserLocation).text.isNotEmpty() }
        val texts = AppStart.texts(view)
        // The device is where Explore found it (the place of its address); two things done: level 1 (one step) completed, level 2 in progress; Dan has more coins.
        for (text in listOf("Ana Pop", activity.getString(R.string.road_map_level, 2), "Rookie", "2", "900", "300", "Bucharest")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
        assertEquals(listOf("Dan Ionescu", "Ana Pop"), server.get("users/ranking", phone).asJsonArray.map { it.asJsonObject["name"].asString })
        // The path scrolls once to the level in progress when drawn; scrolled elsewhere, a redraw leaves it there.
        val levels = view.findViewById<androidx.core.widget.NestedScrollView>(R.id.roadMapLevels)
        // Frames for three seconds (the test's looper draws none itself).
        fun draw() = repeat(30) {
            view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        draw()
        assertTrue(levels.scrollY > 0)
        levels.scrollTo(0, 0)
        draw()
        assertEquals(0, levels.scrollY)
        // A fifth level on the server: back in the app, the reloaded path makes room for it.
        val levelsView = view.findViewById<View>(R.id.levelsView)
        val height = levelsView.height
        server.list("levels").add(server.list("levels")[3].asJsonObject.deepCopy().apply { addProperty("levelNumber", 5) })
        app.pause().resume()
        AppStart.waitFor("room for the fifth level") { levelsView.height > height }
    }

    @Test
    fun `M2 from the roadmap to buy coins, invite, my rank, my coins and the profile`() {
        account(phone, "Ana Pop", 300, 300, 0)
        tutorialSeen(true)
        val activity = openRoadmap()
        val nav = activity.host().navController
        for ((button, screen) in listOf(R.id.getCoinsButton to R.id.getCoinBottomSheetDialogFragment,
                R.id.inviteButton to R.id.contactsListFragment, R.id.myRankButton to R.id.rankingsFragment,
                R.id.myCoinsButton to R.id.myCoinsFragment)) {
            tap(info(activity)!!.requireView().findViewById(button))
            AppStart.waitFor("screen of $button") { activity.destination() == screen }
            nav.popBackStack()
            AppStart.waitFor("the roadmap again") { activity.destination() == R.id.roadmapFragment && info(activity)?.view != null }
        }
        tap(info(activity)!!.requireView().findViewById(R.id.roadMapUserInfoContainer))
        AppStart.waitFor("the profile") { activity.destination() == R.id.profileSettingsFragment }
    }

    @Test
    fun `M3 the activity history by week, a page at a time`() {
        // Twelve events bought, one a day back from today: more than the first page of ten.
        account(phone, "Ana Pop", 0, 0, 12)
        tutorialSeen(true)
        val activity = openRoadmap()
        // The user swipes to the Activity page.
        activity.findViewById<ViewPager2>(R.id.road_maps_view_pager).currentItem = 1
        AppStart.waitFor("the first page") {
            (activity.findViewById<RecyclerView>(R.id.activity_recycler)?.adapter?.itemCount ?: 0) > 0
        }
        val list = activity.findViewById<RecyclerView>(R.id.activity_recycler)
        val page = server.get("users/activity?page=0&size=10", phone).asJsonObject
        assertEquals(2, page["history"].asJsonObject["totalPages"].asInt)
        assertEquals(12, page["totalEvents"].asInt)
        // Scrolling to the end of the first page asks for the second: twelve event rows in all.
        val events = mutableSetOf<Int>()
        AppStart.waitFor("all twelve events") {
            for (i in 0 until list.adapter!!.itemCount) {
                (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
                if (AppStart.texts(row).any { it.contains("Summer Concert") }) events.add(i)
            }
            events.size == 12
        }
        list.scrollToPosition(0)
        AppStart.waitFor("the top") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(AppStart.texts(list).contains(activity.getString(R.string.lbl_today)))
    }

    @Test
    fun `M4 the roadmap tutorial shows on the first visit, pages forward and closes with Done`() {
        account(phone, "Ana Pop", 0, 0, 0)
        val activity = openRoadmap()
        val tutorial = info(activity)!!.childFragmentManager.findFragmentByTag("RoadmapTutorialFragment") as DialogFragment
        val window = tutorial.requireDialog().window!!.decorView
        AppStart.waitFor("the welcome page") { AppStart.texts(window).contains(activity.getString(R.string.lbl_tutorial_roadmap_welcome)) }
        val pager = tutorial.requireView() as ViewPager2
        for (page in 1..4) {
            current(tutorial).requireView().findViewById<View>(R.id.rightArrowIcon).performClick()
            AppStart.waitFor("page $page") { pager.currentItem == page && current(tutorial).view != null }
        }
        val done = current(tutorial).requireView().findViewById<TextView>(R.id.transparentButtonContent)
        assertEquals(activity.getString(R.string.done_button), done.text.toString())
        done.performClick()
        AppStart.waitFor("the tutorial closed") { !tutorial.isAdded }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("roadmapTutorialAlreadySeen", false))
    }

    private fun current(tutorial: DialogFragment): Fragment =
        tutorial.childFragmentManager.fragments.first { it.isResumed }

    @Test
    fun `M5 the leaderboard highlights me and the snackbar scrolls to my row`() {
        for (i in 1..11) account("+40722%06d".format(i), "Player $i", 0, 1000 * i, 0)
        // Player 12 earned as much as Ana, at a higher level: ahead of her on the tie.
        account("+40722000012", "Player 12", 0, 500, 1)
        account(phone, "Ana Pop", 50, 500, 0)
        tutorialSeen(true)
        val activity = openRoadmap()
        tap(info(activity)!!.requireView().findViewById(R.id.myRankButton))
        AppStart.waitFor("the rankings") { activity.destination() == R.id.rankingsFragment }
        val list = activity.findViewById<RecyclerView>(R.id.ranking_recycler_view)
        AppStart.waitFor("the ranking") { (list.adapter?.itemCount ?: 0) == 13 }
        val ranking = server.get("users/ranking", phone).asJsonArray
        assertEquals(13, ranking[12].asJsonObject["rank"].asInt)
        assertEquals("Ana Pop", ranking[12].asJsonObject["name"].asString)
        assertEquals(12, (list.adapter as RankingAdapter).highlightPosition)
        var bar: RankingScrollSnackBar? = null
        AppStart.waitFor("the tap-to-find bar") {
            bar = find(activity.window.decorView as ViewGroup)
            bar?.isShown == true && AppStart.texts(bar!!).contains(activity.getString(R.string.ranking_tap_to_find))
        }
        bar!!.performClick()
        AppStart.waitFor("my row") {
            list.findViewHolderForAdapterPosition(12)?.itemView?.let { AppStart.texts(it).contains("Ana Pop") } == true
        }
        assertFalse(AppStart.texts(bar!!).contains(activity.getString(R.string.ranking_tap_to_find)) && bar!!.isShown &&
            list.findViewHolderForAdapterPosition(0) != null)
        // My Coins tells the same rank.
        activity.onBackPressedDispatcher.onBackPressed()
        AppStart.waitFor("the roadmap again") { activity.destination() == R.id.roadmapFragment && info(activity)?.view != null }
        tap(info(activity)!!.requireView().findViewById(R.id.myCoinsButton))
        AppStart.waitFor("my rank on My Coins") {
            val texts = activity.findViewById<View>(R.id.my_coins_recycler_view)?.let { AppStart.texts(it) } ?: emptyList()
            texts.contains(activity.getString(R.string.lbl_coins_rank))
        }
        val texts = AppStart.texts(activity.findViewById(R.id.my_coins_recycler_view))
        assertEquals("13", texts[texts.indexOf(activity.getString(R.string.lbl_coins_rank)) + 1])
    }

    private fun find(group: ViewGroup): RankingScrollSnackBar? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RankingScrollSnackBar) return child
            if (child is ViewGroup) find(child)?.let { return it }
        }
        return null
    }

    companion object {
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
