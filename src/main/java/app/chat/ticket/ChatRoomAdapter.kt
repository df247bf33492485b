/*
 * Shows chat rooms as RecyclerView rows: onCreateViewHolder inflates one row layout and builds its
 * binding by hand, and onBindViewHolder fills status, images, name, last message preview, read
 * markers and time from each ChatRoom. ListAdapter with ChatRoomDiffCallback decides which rows
 * rebind when a new list is submitted. Glide loads both images asynchronously, and each bind
 * installs a ClickDispatcher that hands the row's room to onRoomClick.
 */
package app.chat.ticket

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransformation
import app.kotlin.util.DimensionUtils
import app.ui.binding.ChatRoomItemBinding
import app.util.DateTimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.telraren.R
import com.telraren.chat.model.ChatRoom
import com.telraren.chat.model.DataEntry
import com.telraren.chat.model.MessageEntry
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * onRoomClick receives the room of the row that was tapped.
 */
class ChatRoomAdapter(
    val onRoomClick: Function1<ChatRoom, Unit>
): ListAdapter<ChatRoom, RecyclerView.ViewHolder>(ChatRoomDiffCallback()) {

    class ChatRoomViewHolder(
        val binding: ChatRoomItemBinding
    ): RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        /**
         * The cast holds because onCreateViewHolder only ever returns ChatRoomViewHolder.
         */
        val holder = viewHolder as ChatRoomViewHolder
        val room = getItem(i)
        val onRoomClick = onRoomClick
        val binding: ChatRoomItemBinding = holder.binding
        val tvStatus = binding.tvStatus
        val view = binding.root
        /**
         * The package status supplies both a string resource for the text and a color resource for
         * the text color on the next lines.
         */
        tvStatus.setText(view.getContext().getString(room.getPackageStatus().resource))
        val tvStatus2 = binding.tvStatus
        val view2 = binding.root
        tvStatus2.setTextColor(ContextCompat.getColor(view2.getContext(), room.getPackageStatus().color))
        /**
         * The same category drawable serves as placeholder while loading and as the image when
         * loading fails.
         */
        val load = Glide.with(binding.ivIndicator).load(room.getMainExperience2().png).placeholder(R.drawable.multicolor_circle_category).error(R.drawable.multicolor_circle_category)
        load.into(binding.ivIndicator)
        /**
         * Takes the event of the first package entry that has one; when no entry has an event, the
         * logo load below gets a null URL.
         */
        val event = room.packageInfo.firstNotNullOfOrNull { packageInfo -> packageInfo.event }
        val RatingFactory = RatingFactory()
        /**
         * Clipping needs both steps: the RatingFactory instance supplies the outline and
         * setClipToOutline applies it to the logo.
         */
        binding.ivLogo.setOutlineProvider(RatingFactory)
        binding.ivLogo.setClipToOutline(true)
        val asBitmap = Glide.with(binding.ivLogo).asBitmap().load(event?.photoUrl?.smallPhotoUrl)
        /**
         * Transformations run in order: the bitmap is cropped to a circle, then corners are
         * rounded with a 12 dp radius and zero margin on all four corners.
         */
        val transformed = asBitmap.transform(CircleCropTransformation(), RoundedCornersTransformation(DimensionUtils.dp(12), 0, RoundedCornersTransformation.CornerType.ALL))
        val request: RequestBuilder<Bitmap> = transformed.placeholder(R.drawable.ic_chat_user_placeholder).error(R.drawable.ic_chat_user_placeholder)
        /**
         * The bitmap goes to an AvatarTarget built from the holder instead of straight into
         * ivLogo.
         */
        request.into(AvatarTarget(holder))
        binding.tvName.setText(room.packageInfo.firstNotNullOfOrNull { packageInfo2 -> packageInfo2.event?.name } ?: "")
        val view3 = binding.root
        val context = view3.getContext()
        /**
         * Unlike the event lookup above, this takes the first package entry even when its event is
         * null; an empty list gives null and the preview falls back to empty names.
         */
        val info = room.packageInfo.firstOrNull()
        val lastMessage = room.getLastMessage()
        /**
         * A text message shows its text, a data message shows a plural summary, and any other
         * entry, including null, shows an empty string.
         */
        binding.tvActive.setText(if (lastMessage is MessageEntry) {
            lastMessage.content.text
        } else if (lastMessage is DataEntry) {
            // The package count both picks the plural form and fills the first format argument;
            // for 3 packages the "other" form gets 3, the event name and the vendor name.
            context.getResources().getQuantityString(R.plurals.chat_room_default_message, lastMessage.content.packages.size, lastMessage.content.packages.size, info?.event?.name ?: "", info?.vendorName ?: "")
        } else ""
        )
        /**
         * 0 is View.VISIBLE and 8 is View.GONE, so this background shows when isCurrentUserRead is
         * true and is hidden otherwise.
         */
        binding.vUnreadBackground.setVisibility(if (room.isCurrentUserRead()) 0 else 8)
        val isCurrentUserRead: Boolean = room.isCurrentUserRead()
        /**
         * Same condition as the background: the indicator is gone when the room is unread and
         * visible when it is read.
         */
        binding.vStatusIndicator.setVisibility(if (!isCurrentUserRead) 8 else 0)
        val lastMessage2 = room.getLastMessage()
        binding.tvTime.setText(if (lastMessage2 == null) "" else {
            val dateTime = DateTime(lastMessage2.timestamp.toDate())
            // Age in milliseconds uses only the timestamp's whole seconds; a message 120 s old
            // gives 120 < 300 and shows the now label, 400 s old today shows the short time, and
            // an older day uses the at_date format with "dd MMM yyyy" and the time. A timestamp in
            // the future gives a negative age and also shows now.
            val d = DateTime().millis - (1000L * lastMessage2.timestamp.seconds)
            // Messages younger than five minutes show as "now"
            if (d / 1000L < 300L) context.getString(R.string.lbl_now) else if (DateTimeUtils.isToday(dateTime)) dateTime.toString(DateTimeFormat.shortTime()) else String.format(context.getString(R.string.at_date), dateTime.toString(DateTimeFormat.forPattern("dd MMM yyyy")), dateTime.toString(DateTimeFormat.shortTime()))
        }
        )
        /**
         * A new listener is set on every bind so a recycled row reports its current room, not the
         * one it showed before.
         */
        binding.root.setOnClickListener( ClickDispatcher(0, onRoomClick, room))
    }

    /**
     * The view type is ignored; every row uses item_chat_room.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_room, viewGroup, false)
        // Each required view is looked up in turn; the first missing one is reported by its resource name
        var missingId = R.id.iv_indicator
        val ivIndicator = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_indicator)
        if (ivIndicator != null) {
            missingId = R.id.iv_logo
            val ivLogo = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_logo)
            if (ivLogo != null) {
                missingId = R.id.tv_active
                val tvActive = ViewBindings.findChildViewById<TextView>(view, R.id.tv_active)
                if (tvActive != null) {
                    missingId = R.id.tv_name
                    val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                    if (tvName != null) {
                        missingId = R.id.tv_status
                        val tvStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tv_status)
                        if (tvStatus != null) {
                            missingId = R.id.tv_time
                            val tvTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_time)
                            if (tvTime != null) {
                                missingId = R.id.v_separator
                                // The separator must exist but is not kept in the binding.
                                if (ViewBindings.findChildViewById<View>(view, R.id.v_separator) != null) {
                                    missingId = R.id.v_status_indicator
                                    val vStatusIndicator = ViewBindings.findChildViewById<View>(view, R.id.v_status_indicator)
                                    if (vStatusIndicator != null) {
                                        missingId = R.id.vUnreadBackground
                                        val vUnreadBackground = ViewBindings.findChildViewById<View>(view, R.id.vUnreadBackground)
                                        if (vUnreadBackground != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with another root type fails here with
                                            // ClassCastException.
                                            val binding = ChatRoomItemBinding(view as ConstraintLayout, ivIndicator, ivLogo, tvActive, tvName,
                                                    tvStatus, tvTime, vStatusIndicator, vUnreadBackground)
                                            return ChatRoomViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the first view that was not found, and its full resource name goes into
        // the exception message.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
