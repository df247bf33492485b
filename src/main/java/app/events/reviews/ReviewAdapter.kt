/*
 * Shows one row per EventRatingQuestion, each with the question text, a star bar and a message
 * box, and writes the user's edits back into the objects in items. Because rows are recycled,
 * onBindViewHolder detaches the previous item's rating listener and text watcher before loading
 * the new item's values. It then attaches fresh ones tied to the new item. The message box is
 * visible only while the item's rating is above zero.
 */
package app.events.reviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.RatingFormBinding
import com.telraren.R
import com.telraren.events.model.EventRatingQuestion
import com.telraren.ui.custom.RatingBarVector

/**
 * Adapter for reviews.
 */
class ReviewAdapter(var items: ArrayList<EventRatingQuestion>) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
    class ReviewViewHolder(val binding: RatingFormBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        /** The watcher of the item bound last, taken off before the row is bound to another. */
        var textWatcher: EventRatingTextWatcher? = null
    }

    /**
     * Inflates the row layout and looks up its three required children by id in this order:
     * message input, question text, rating bar. The first one that is missing is reported by
     * resource name in a NullPointerException, and the root view is cast to ConstraintLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_event_completed_review,
            parent,
            false
        )
        // Id of the first child view that could not be found
        var missingId = R.id.ratingMessageInput
        val editText = ViewBindings.findChildViewById<EditText>(view, R.id.ratingMessageInput)
        if (editText != null) {
            missingId = R.id.ratingQuestion
            val textView = ViewBindings.findChildViewById<TextView>(view, R.id.ratingQuestion)
            if (textView != null) {
                missingId = R.id.ratingRar
                val ratingBar = ViewBindings.findChildViewById<RatingBarVector>(view, R.id.ratingRar)
                if (ratingBar != null) {
                    return ReviewViewHolder(
                        RatingFormBinding(view as ConstraintLayout, editText, textView, ratingBar)
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val item = items[position]

        holder.binding.apply {
            textView.text = item.question
            ratingBar.run {
                // The listener of the row's previous item goes first, so setting the rating reports
                // no change to it.
                onRatingBarChangeListener = null
                rating = item.rating.toFloat()

                visibility = if (item.hasStars) View.VISIBLE else View.GONE
            }
            // A new listener is made on each bind, so star changes write to this position's item
            // rather than to the item the recycled view showed before.
            ratingBar.onRatingBarChangeListener = RatingChangeListener(item, holder)

            editText.apply {
                // The old watcher is removed before setText, so loading this item's text does not
                // overwrite the input of the previously bound item.
                removeTextChangedListener(holder.textWatcher)
                setText(item.input)
                visibility = if (item.rating > 0) View.VISIBLE else View.GONE

                // The watcher is kept on the holder so the next bind of this view can remove it.
                holder.textWatcher = EventRatingTextWatcher(item)
                addTextChangedListener(holder.textWatcher)
            }
        }
    }

    override fun getItemCount() = items.size
}
