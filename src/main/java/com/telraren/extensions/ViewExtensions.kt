/*
 * Extension helpers that bind an event's rating summary, friend avatars and a single user review
 * into child views of the receiver, plus a click helper. Each binder looks up its children by id
 * on every call, so the receiver must be a layout that holds all the ids it uses. A missing id
 * makes findViewById return null, and the first access to that view then throws.
 */
package com.telraren.extensions

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telraren.R
import com.telraren.events.model.EventReview
import com.telraren.events.model.UserReview
import com.telraren.events.reviews.RatingsProgressBar
import com.telraren.ui.custom.RatingBarVector
import app.ui2.ContactImageLoader
import app.ui.common.DebouncedClickListener
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Shows the score with one decimal and the ratings total, then gives every star bar a maximum of
 * totalElements and a current value equal to that star's count. For example, 20 reviews with 8
 * five-star ones draws bar 5 at 8 of 20. A null per-star breakdown sets all five bars to 0.
 * String.format uses the default locale, so the score may show a comma as its decimal separator.
 */
fun View.bindReviewSummary(review: EventReview) {

    val tvSummaryScore = this.findViewById<TextView>(R.id.tv_event_rating_total_score)
    val tvRatingsTotal = this.findViewById<TextView>(R.id.tv_total_ratings_number)

    val mReviewsRating5 = this.findViewById<RatingsProgressBar>(R.id.pb_rating_5)
    val mReviewsRating4 = this.findViewById<RatingsProgressBar>(R.id.pb_rating_4)
    val mReviewsRating3 = this.findViewById<RatingsProgressBar>(R.id.pb_rating_3)
    val mReviewsRating2 = this.findViewById<RatingsProgressBar>(R.id.pb_rating_2)
    val mReviewRating1 = this.findViewById<RatingsProgressBar>(R.id.pb_rating_1)

    //ReviewScore
    tvSummaryScore.text = String.format("%.1f", review.reviewScore)

    //TotalElements
    tvRatingsTotal.text = this.context.getString(R.string.rating_and_reviews_ratings_total, review.totalElements.toString())

    //5 Stars
    mReviewsRating5.maxValue = review.totalElements
    mReviewsRating5.invalidate()
    mReviewsRating5.currentValue = review.numberOfReviewsPerStart?.starts5 ?: 0
    mReviewsRating5.invalidate()

    //4 Stars
    mReviewsRating4.maxValue = review.totalElements
    mReviewsRating4.invalidate()
    mReviewsRating4.currentValue = review.numberOfReviewsPerStart?.starts4 ?: 0
    mReviewsRating4.invalidate()

    //3 Stars
    mReviewsRating3.maxValue = review.totalElements
    mReviewsRating3.invalidate()
    mReviewsRating3.currentValue = review.numberOfReviewsPerStart?.starts3 ?: 0
    mReviewsRating3.invalidate()

    //2 Stars
    mReviewsRating2.maxValue = review.totalElements
    mReviewsRating2.invalidate()
    mReviewsRating2.currentValue = review.numberOfReviewsPerStart?.starts2 ?: 0
    mReviewsRating2.invalidate()

    //1 Stars
    mReviewRating1.maxValue = review.totalElements
    mReviewRating1.invalidate()
    mReviewRating1.currentValue = review.numberOfReviewsPerStart?.starts1 ?: 0
    mReviewRating1.invalidate()
}

/**
 * Hides the whole icon group when friendsFamilyCount is zero or negative, and then leaves the
 * three icons untouched. Otherwise the group is shown and the first three URLs fill the three
 * slots, with any slot past the end of the list hidden. A count of 5 with two URLs shows two icons
 * and hides the third, and a null list hides all three.
 */
fun View.showFriendIcons(friendIcons: List<String>?, friendsFamilyCount: Int) {
    val mCsFriendsIcons = this.findViewById<View>(R.id.cs_friends_icons)
    val mIvFirstFriendIcon = this.findViewById<ImageView>(R.id.iv_first_friend_icon)
    val mIvSecondFriendIcon = this.findViewById<ImageView>(R.id.iv_second_friend_icon)
    val mIvThirdFriendIcon = this.findViewById<ImageView>(R.id.iv_third_friend_icon)

    if (friendsFamilyCount > 0) {
        mCsFriendsIcons.visibility = View.VISIBLE
        // The assignment inside let yields a non-null Unit, so the run branch only runs when
        // getOrNull finds no URL at that index.
        friendIcons?.getOrNull(0)?.let {
            ContactImageLoader.loadContactImage(mIvFirstFriendIcon, it)
            mIvFirstFriendIcon.visibility = View.VISIBLE
        } ?: run { mIvFirstFriendIcon.visibility = View.GONE }


        friendIcons?.getOrNull(1)?.let {
            ContactImageLoader.loadContactImage(mIvSecondFriendIcon, it)
            mIvSecondFriendIcon.visibility = View.VISIBLE
        } ?: run { mIvSecondFriendIcon.visibility = View.GONE }

        friendIcons?.getOrNull(2)?.let {
            ContactImageLoader.loadContactImage(mIvThirdFriendIcon, it)
            mIvThirdFriendIcon.visibility = View.VISIBLE
        } ?: run { mIvThirdFriendIcon.visibility = View.GONE }

    } else mCsFriendsIcons.visibility = View.GONE
}

/** The same, called with the participants view as an argument rather than as the receiver. */
fun showFriendIcons(friendIcons: List<String>?, view: View, friendsFamilyCount: Int) =
    view.showFriendIcons(friendIcons, friendsFamilyCount)

/**
 * A null review leaves the name and text blank and the rating at 0. Its date falls back to 0,
 * which is the epoch in milliseconds.
 */
fun View.bindUserReview(review: UserReview?, showAll: Boolean) {

    val tvUserName = this.findViewById<TextView>(R.id.tv_user_name)
    val tvReviewDescription = this.findViewById<TextView>(R.id.tv_review_description)
    val tvReviewDate = this.findViewById<TextView>(R.id.tv_review_date)
    val rbEventUserReview = this.findViewById<RatingBarVector>(R.id.rb_event_user_review)

    //User Name
    tvUserName.text = review?.user

    //Review Text
    tvReviewDescription.text = review?.reviewText

    //Ellipsize, Max lines
    if (!showAll) {
        // The five-line limit is applied only when showAll is false.
        tvReviewDescription.ellipsize = TextUtils.TruncateAt.END
        tvReviewDescription.maxLines = 5
    }

    //Date
    tvReviewDate.text = DateTime(review?.date ?: 0L).toString(DateTimeFormat.forPattern("MMM dd"))

    //Rating Bar
    rbEventUserReview.rating = review?.score?.toFloat() ?: 0f
}

/**
 * Wraps onClick in a DebouncedClickListener and installs it with setOnClickListener, which
 * replaces any listener the view already had.
 */
fun View.setSafeOnClickListener(onClick: (View) -> Unit) {
    val safeClickListener = DebouncedClickListener {
        onClick(it)
    }
    setOnClickListener(safeClickListener)
}
