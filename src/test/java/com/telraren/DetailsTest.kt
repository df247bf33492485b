package com.telraren

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.events.ui3.ActionHomeFragmentToEventDetailsFragment
import com.telraren.events.details.EventDetailsFragment
import com.telraren.ui.activities.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** D1-D12: an event's details screen and what it offers. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    private fun details(activity: MainActivity, eventId: Long): EventDetailsFragment {
        closeFeedError(activity)
        activity.screen().findNavController().navigate(ActionHomeFragmentToEventDetailsFragment(eventId))
        AppStart.waitFor("the details") { activity.destination() == R.id.eventDetailsFragment }
        val screen = activity.screen() as EventDetailsFragment
        AppStart.waitFor("the tickets") { screen.adapter.currentList.size > 8 }
        return screen
    }

    @Test
    fun `D1 the details of an event`() {
        AppStart.returningUser(server)
        val activity = AppStart.launch()
        val screen = details(activity, 101)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rv_events_details)
        println(screen.adapter.currentList.map { it::class.simpleName })
        for (i in 0 until 6) {
            println(AppStart.texts(activity.window.decorView))
            AppStart.screenshot(activity, "d1-$i")
            list.scrollBy(0, 500)
            AppStart.waitFor("scroll") { true }
        }
    }
}
