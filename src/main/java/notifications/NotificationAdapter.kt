package notifications

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.model.NotificationHistory

/**
 * Paged notification history. The user's own name is shown in bold in the text; a tap hands the
 * notification to onNotificationClicked.
 */
class NotificationAdapter(
    private val userName: String?,
    private val onNotificationClicked: (NotificationHistory) -> Unit
) : PagedListAdapter<NotificationHistory, NotificationAdapter.NotificationViewHolder>(NotificationDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)
        )

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Placeholders are not enabled, but an unloaded row stays empty.
        val notification = getItem(position) ?: return
        val text = notification.text ?: ""
        val spannable = SpannableString(text)
        if (!userName.isNullOrBlank()) {
            val start = text.indexOf(userName)
            if (start >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        holder.textView.text = spannable
        holder.dateView.text = notification.timestamp?.let {
            DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        } ?: ""
        Glide.with(holder.itemView).load(notification.icon).into(holder.iconView)
        holder.itemView.setOnClickListener { onNotificationClicked(notification) }
    }

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_notification_icon)
        val textView: TextView = view.findViewById(R.id.tv_notification_text)
        val dateView: TextView = view.findViewById(R.id.tv_notification_date)
    }

    private class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationHistory>() {
        override fun areItemsTheSame(oldItem: NotificationHistory, newItem: NotificationHistory) =
            oldItem.timestamp == newItem.timestamp && oldItem.eventId == newItem.eventId
        override fun areContentsTheSame(oldItem: NotificationHistory, newItem: NotificationHistory) = oldItem == newItem
    }
}
