package app.events.reviews

import android.view.View
import android.widget.RatingBar
import com.telraren.events.model.EventRatingQuestion

/**
 * Stores the new rating and shows the message input only when the rating is above zero.
 */
class RatingChangeListener(
    val item: EventRatingQuestion,
    val holder: ReviewAdapter.ReviewViewHolder
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // toInt truncates, so 3.5 stars stores 3 and 0.5 stores 0, which hides the message input
        // below.
        item.rating = rating.toInt()

        holder.binding.editText.apply {
            visibility = if (item.rating > 0) View.VISIBLE else View.GONE
        }
    }
}
