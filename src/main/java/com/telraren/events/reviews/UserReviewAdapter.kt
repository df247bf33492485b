/*
 * Shows a header with the rating summary and a sort control, then the user reviews, and optionally
 * a loading row. All rows come from the public `items` list of UserReviewItem. getItemViewType
 * maps each item's subclass to 0, 1 or 2. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item back to the subclass that its holder expects. Taps on the sort
 * control go to `onClickSortingReviews`.
 */
package com.telraren.events.reviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.telraren.R
import com.telraren.events.model.EventReview
import com.telraren.events.model.UserReview
import com.telraren.extensions.bindReviewSummary
import com.telraren.extensions.bindUserReview

import app.events.reviews.EventViewHolder
import app.events.reviews.RatingViewHolder

class UserReviewAdapter(
    private val onClickSortingReviews: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill and change this list directly and must notify the adapter themselves. A
     * position's item type must stay in step with the holder that RecyclerView created for it.
     */
    val items = ArrayList<UserReviewItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RatingViewHolder -> {
                // The cast holds because view type 0, and so RatingViewHolder, is only produced
                // for a HeaderItem.
                val item = items[position] as UserReviewItem.HeaderItem
                val eventReview = item.eventReview
                val selectedSortOption = item.selectedSortOption
                with(holder) {
                    if (eventReview.totalElements > 0) {
                        ratingItem.bindReviewSummary(eventReview)
                    }
                    // The sort label, icon and click area show only when there are at least two
                    // reviews. With totalElements = 1 they are hidden, and with 5 they are shown.
                    val isVisible = eventReview.totalElements > 1
                    sortedByLabel.isVisible = isVisible
                    sortedByIcon.isVisible = isVisible
                    sortedByLabelInterceptor.isVisible = isVisible
                    if (isVisible) {
                        val title = itemView.context.getString(R.string.rating_and_reviews_sort_by_label)
                        val sortBySelected = itemView.context.getString(selectedSortOption.stringRes)
                        // The sort-by title is used as a format string, with the selected option's
                        // text inserted into it.
                        sortedByLabel.text = String.format(title, sortBySelected)
                    }
                    // The listener is set even when the click area is hidden, but a hidden view
                    // cannot receive taps.
                    sortedByLabelInterceptor.setOnClickListener { onClickSortingReviews() }
                }

            }

            is EventViewHolder -> {
                val item = items[position] as UserReviewItem.ReviewItem
                holder.root.bindUserReview(item.userReview, true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> RatingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_reviews_header, parent, false)
            )

            1 -> EventViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_review, parent, false)
            )

            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading_reviews, parent, false)
            )
        }

    override fun getItemCount(): Int {
        return items.size
    }

    // 0 = header, 1 = review, 2 = loading indicator
    override fun getItemViewType(position: Int): Int {
        // The `when` covers every subclass of the sealed class, so adding a new item type will not
        // compile until it is mapped here.
        return when (val item = items[position]) {
            is UserReviewItem.HeaderItem -> 0
            is UserReviewItem.ReviewItem -> 1
            is UserReviewItem.LoadingItem -> 2
        }
    }

    sealed class UserReviewItem {

        object LoadingItem : UserReviewItem()

        /**
         * selectedSortOption is a var, so a caller can change it in place. The label shows the new
         * option after the header is rebound.
         */
        data class HeaderItem(
            val eventReview: EventReview,
            var selectedSortOption: ReviewSortOption
        ) : UserReviewItem()

        data class ReviewItem(val userReview: UserReview) : UserReviewItem()
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
