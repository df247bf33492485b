package com.telraren

import androidx.recyclerview.widget.RecyclerView
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.adapters.HomeEventsAdapter.HomeListItem
import com.telraren.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Explore (E1-E11): the feed, banners, favourites, genres, filters, locations, search, tutorial. */
@RunWith(AppTestRunner::class)
class ExploreTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    private fun feed(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rv_events_all)

    /** The names of the events the feed holds, in its order. */
    private fun feedEvents(activity: MainActivity): List<String?> =
        (feed(activity).adapter as HomeEventsAdapter).currentList.orEmpty()
            .filterIsInstance<HomeListItem.EventListItem>().map { it.event.name }

    /** Explore as a guest near Bucharest (the stand-in places this machine's address there). */
    private fun explore(): MainActivity {
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        AppStart.waitFor("the feed") { feedEvents(activity).isNotEmpty() }
        return activity
    }

    @Test
    fun `E1 the feed shows the recommended events, paged`() {
        // Ten more events in Bucharest make a second page of the feed (ten a page).
        val concert = server.list("events")[0].asJsonObject
        for (id in 1..10) server.list("events").add(concert.deepCopy().apply {
            addProperty("id", 900 + id)
            addProperty("name", "Concert $id")
            addProperty("startDate", concert.get("startDate").asLong + id * 3600_000L)
        })
        AppStart.returningUser(server)
        val activity = explore()
        // Within 50 km of Bucharest, soonest first: the seed's two events there, then the ten.
        assertEquals(listOf("Summer Concert") + (1..9).map { "Concert $it" }, feedEvents(activity))
        val feed = feed(activity)
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        AppStart.waitFor("the second page") { feedEvents(activity).size == 12 }
        assertEquals(listOf("Concert 10", "City Marathon"), feedEvents(activity).takeLast(2))
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        AppStart.waitFor("the last card") { AppStart.texts(feed).contains("City Marathon") }
    }
}
