/*
 * Binds an event's review block, hiding it when there are no reviews and otherwise showing the
 * summary and the latest review. The rating area opens the event and the review card opens that
 * review.
 */
package com.telraren.events.details.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.model.Event
import com.telraren.events.model.UserReview
import com.telraren.extensions.bindReviewSummary
import com.telraren.extensions.bindUserReview
import com.telraren.extensions.setSafeOnClickListener

class RatingsViewHolder(
    view: View,
    val onEventClick: (Event) -> Unit,
    val onReviewClick: (UserReview) -> Unit
) : RecyclerView.ViewHolder(view) {
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    val eventRatingView: View = view.findViewById(R.id.item_event_rating)
    val ratingsInterceptor: View = view.findViewById(R.id.v_ratings_interceptor)
    val eventReviewView: View = view.findViewById(R.id.item_event_review)

    fun bind(event: Event) {
        val eventReview = event.eventReview
        // Null data or a total of zero or less hides the item, and the early return keeps
        // listeners from an earlier bind.
        if (eventReview == null || eventReview.totalElements <= 0) {
            itemView.visibility = View.GONE
            return
        }

        // A recycled holder may still be hidden from an earlier bind.
        itemView.visibility = View.VISIBLE
        eventRatingView.bindReviewSummary(eventReview)

        // Show the most recent review.
        val review = eventReview.userReviews?.maxByOrNull { it.date }
        eventReviewView.bindUserReview(review, false)

        ratingsInterceptor.setSafeOnClickListener { onEventClick(event) }
        // When userReviews is null or empty, review is null and the click does nothing.
        eventReviewView.setSafeOnClickListener { review?.let(onReviewClick) }
    }
}
