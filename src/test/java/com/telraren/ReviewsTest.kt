package com.telraren

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.events.reviews.ReviewAdapter
import app.navigation.WalletToEventReviewDirections
import com.telraren.events.details.EventDetailsFragment
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.holders.RatingsViewHolder
import com.telraren.events.reviews.ReviewsSortOptionFragment
import com.telraren.events.reviews.UserReviewAdapter
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.custom.navigation.BottomNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.Coins
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** R1-R4: an event's reviews, rating the events the user went to, and the notification centre. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewsTest {
    private val server = AppStart.server()

    @After
    fun stop() = server.stop()

    /** [phone] went to [eventId] and rates it with [stars] for its first question, in their own app. */
    private fun review(phone: String, name: String, eventId: Long, stars: Int, text: String) {
        val account = server.accounts.find(phone) ?: server.accounts.create(phone, "secret12", name)
        server.details.attend(account, eventId)
        val token = server.accounts.tokens(phone).get("accessToken").asString
        val request = HttpRequest.newBuilder(URI(server.url() + "api/reviews/event/$eventId"))
            .header("Authorization", "Bearer $token").header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString("""[{"eventRatingItemId": 1, "score": $stars, "reviewText": "$text"}]"""))
            .build()
        val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
        check(response.statusCode() == 200) { response.body() }
    }

    /** From the wallet (its tutorial seen), as its review button on a completed ticket does, the rating screen of [eventId]. */
    private fun rateFromWallet(activity: MainActivity, eventId: Long, morePending: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(PassesApplication.instance).edit()
            .putBoolean("walletTutorialAlreadySeen", true).commit()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment || activity.destination() == R.id.eventDetailsFragment }
        // Explore opens the event waiting for a rating; the user comes back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        while (activity.destination() != R.id.homeFragment) {
            activity.host().navController.popBackStack()
            AppStart.waitFor("back") { true }
        }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(3).performClick()
        AppStart.waitFor("the wallet") { activity.destination() == R.id.walletFragment }
        activity.screen().findNavController().navigate(WalletToEventReviewDirections(eventId, morePending))
        AppStart.waitFor("the rating screen") { activity.destination() == R.id.eventReviewFragment }
        AppStart.waitFor("the questions") { questions(activity).adapter?.itemCount == 3 }
    }

    private fun questions(activity: MainActivity) = activity.screen().requireView().findViewById<RecyclerView>(R.id.rv_data)

    private fun question(activity: MainActivity, index: Int): ReviewAdapter.ReviewViewHolder {
        val list = questions(activity)
        list.scrollToPosition(index)
        AppStart.waitFor("question $index") { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index) as ReviewAdapter.ReviewViewHolder
    }

    @Test
    fun `R1 an event's ratings and reviews, page by page, in the order chosen`() {
        listOf(5, 4, 3, 5, 2, 4, 1).forEachIndexed { i, stars -> review("+4070000010$i", "Guest $i", 101, stars, "Review $i") }
        AppStart.returningUser(server)
        detailsTutorialSeen()
        val activity = AppStart.launch()
        val screen = openDetails(activity, 101)
        val ratings = screen.holderOf { it is EventDetailsListItem.RatingsListItem } as RatingsViewHolder
        assertEquals("3.4", ratings.itemView.findViewById<TextView>(R.id.tv_event_rating_total_score).text.toString())
        // The newest review is shown under the summary.
        assertTrue(AppStart.texts(ratings.eventReviewView).contains("Review 6"))
        AppStart.screenshot(activity, "details-ratings")
        tap(ratings.ratingsInterceptor)
        AppStart.waitFor("the reviews") { activity.destination() == R.id.eventReviewsFragment }
        val list = activity.screen().requireView().findViewById<RecyclerView>(R.id.rv_reviews_list)
        val adapter = list.adapter as UserReviewAdapter
        fun reviews() = adapter.items.filterIsInstance<UserReviewAdapter.UserReviewItem.ReviewItem>().map { it.userReview.reviewText }
        AppStart.waitFor("the first page") { reviews().size == 5 }
        assertEquals(listOf("Review 6", "Review 5", "Review 4", "Review 3", "Review 2"), reviews())
        AppStart.screenshot(activity, "reviews")
        list.scrollToPosition(adapter.itemCount - 1)
        list.scrollBy(0, 10)
        AppStart.waitFor("the second page") { reviews().size == 7 }

        list.scrollToPosition(0)
        AppStart.waitFor("the header") { list.findViewHolderForAdapterPosition(0) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.v_sorted_by_label_interceptor))
        AppStart.waitFor("the sort options") { activity.supportFragmentManager.findFragmentByTag("ReviewsSortOptionFragment") != null }
        val sort = activity.supportFragmentManager.findFragmentByTag("ReviewsSortOptionFragment") as ReviewsSortOptionFragment
        sort.binding.firstRadio.performClick()
        AppStart.waitFor("the most critical first") { reviews() == listOf("Review 6", "Review 4", "Review 2", "Review 5", "Review 1") }
    }

    @Test
    fun `R2 rate an event the user went to and earn coins`() {
        val ana = signIn(server)
        server.details.attend(ana, 101)
        val activity = AppStart.launch()
        rateFromWallet(activity, 101, false)
        assertFalse(activity.screen().requireView().findViewById<android.view.View>(R.id.btnPast).isShown)
        AppStart.screenshot(activity, "rate-event")
        question(activity, 0).binding.ratingBar.rating = 5f
        question(activity, 0).binding.editText.setText("Great bands")
        // The first row bound to the second question and back, as a recycled row is, keeps the answer.
        questions(activity).adapter!!.bindViewHolder(question(activity, 0), 1)
        questions(activity).adapter!!.bindViewHolder(question(activity, 0), 0)
        question(activity, 1).binding.ratingBar.rating = 4f
        tap(activity.screen().requireView().findViewById(R.id.btnDone))
        AppStart.waitFor("the review kept") { server.state.getAsJsonObject("reviews").getAsJsonArray("101")?.size() == 1 }
        val kept = server.state.getAsJsonObject("reviews").getAsJsonArray("101")[0].asJsonObject
        assertEquals(5, kept.get("score").asInt)
        assertEquals("Great bands", kept.get("reviewText").asString)
        assertEquals(2, kept.getAsJsonArray("answers").size())
        assertEquals(server.state.get("reviewCoins").asInt, Coins.balance(ana))
        val screen = activity.screen()
        AppStart.waitFor("the coins earned") { screen.childFragmentManager.findFragmentByTag("EventBottomSheetFragment") != null }
        val sheet = screen.childFragmentManager.findFragmentByTag("EventBottomSheetFragment") as DialogFragment
        AppStart.screenshot(sheet, "review-coins")
        sheet.dismiss()
        AppStart.waitFor("back in the wallet") { activity.destination() == R.id.walletFragment }
    }

    @Test
    fun `R2 a review with no stars is not sent`() {
        val ana = signIn(server)
        server.details.attend(ana, 101)
        val activity = AppStart.launch()
        rateFromWallet(activity, 101, false)
        question(activity, 0).binding.editText.setText("No stars")
        tap(activity.screen().requireView().findViewById(R.id.btnDone))
        AppStart.waitFor("back in the wallet") { activity.destination() == R.id.walletFragment }
        assertTrue(server.state.getAsJsonObject("reviews").getAsJsonArray("101")?.isEmpty ?: true)
        assertEquals(0, Coins.balance(ana))
    }

    @Test
    fun `R3 pick another event to rate`() {
        val ana = signIn(server)
        server.details.attend(ana, 101)
        server.details.attend(ana, 104)
        val activity = AppStart.launch()
        rateFromWallet(activity, 101, true)
        tap(activity.screen().requireView().findViewById(R.id.btnPast))
        AppStart.waitFor("the events to rate") { activity.destination() == R.id.eventUnratedReviewFragment }
        val list = activity.screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        AppStart.waitFor("both events") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        val names = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.eventName).text.toString() }
        assertEquals(setOf("Summer Concert", "Mountain Music Festival"), names.toSet())
        AppStart.screenshot(activity, "events-to-rate")
        tap(list.findViewHolderForAdapterPosition(names.indexOf("Mountain Music Festival"))!!.itemView)
        AppStart.waitFor("the festival's rating screen") {
            activity.destination() == R.id.eventReviewFragment && activity.screen().requireArguments().getLong("eventId") == 104L
        }
        AppStart.waitFor("its questions") { questions(activity).adapter?.itemCount == 3 }
    }

    @Test
    fun `R4 the notification centre lists what happened and opens its link`() {
        val ana = signIn(server)
        review(ANA, "Ana Pop", 101, 5, "Loved it")
        val activity = AppStart.launch()
        AppStart.waitFor("the Explore tab") { activity.destination() == R.id.homeFragment }
        tap(activity.findViewById(R.id.iv_notification_center))
        AppStart.waitFor("the notification centre") { activity.destination() == R.id.notificationsCenterFragment }
        val list = activity.screen().requireView().findViewById<RecyclerView>(R.id.recycler_view_notifications)
        AppStart.waitFor("the notifications") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("You earned 20 coins for rating Summer Concert", row.findViewById<TextView>(R.id.tv_notification_text).text.toString())
        AppStart.screenshot(activity, "notifications")
        row.performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("https://app.links.example/eventDetails/?eventId=101", open.getStringExtra("branch"))
        assertEquals(1, ana.getAsJsonArray("notifications").size())
        // The app, opened with it, shows the event.
        val opened = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        AppStart.waitFor("the event") { opened.destination() == R.id.eventDetailsFragment }
        assertEquals(101L, (opened.screen() as EventDetailsFragment).navArgs.eventId)
    }
}
