/*
 * Shows event gallery items, loading each thumbnail with Glide into a layout picked by
 * GalleryMode. An item with a videoUrl gets a visible play icon whose click goes to the holder's
 * onMediaClicked. Zoom is switched off when the image is a PhotoView. Items without video hide the
 * icon and turn zoom back on. Row clicks are wrapped in PositionClickListener, together with the
 * bound position and whatever value onItemClick holds at bind time.
 */
package app.events.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.events.holder.GalleryMediaViewHolder
import app.events.holder.PositionClickListener
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.events.details.adapters.GalleryMode
import com.github.chrisbanes.photoview.PhotoView

class GalleryMediaAdapter(
    private val galleryMode: GalleryMode,
    private val onVideoPlayClicked: (String) -> Unit,
) :
    ListAdapter<EventGalleryMedia, RecyclerView.ViewHolder>(GalleryMediaDiffCallback()) {
    /**
     * The value is read and passed on during onBindViewHolder, so rows bound before this is set
     * keep the earlier value until they are bound again.
     */
    var onItemClick: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GalleryMediaViewHolder
        val item = getItem(position)

        // The position captured here is the one at bind time.
        holder.itemView.setOnClickListener(PositionClickListener(position, onItemClick))

        val context = holder.itemView.context
        val image = holder.imageView
        val playIcon = holder.playIcon

        item.let { media ->
            media.videoUrl?.let { videoUrl ->
                playIcon.visibility = View.VISIBLE
                playIcon.setOnClickListener { holder.onMediaClicked(videoUrl) }
                // Both branches set the icon visibility and the zoom state, so a recycled holder
                // does not carry over the previous item's video state.
                if (image is PhotoView) image.setZoomable(false)
            } ?: run {
                playIcon.visibility = View.GONE
                (image as? PhotoView)?.setZoomable(true)
            }

            // Glide loads the thumbnail for video and image items alike; a video shows its
            // thumbnail under the play icon.
            Glide.with(context)
                .load(media.thumbnailUrl)
                .into(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewType1 = GalleryMediaViewHolder.viewType
        // Because this when is used as a value, it must cover every GalleryMode, so a new mode
        // needs a layout here before the code compiles.
        val layoutId = when (galleryMode) {
            GalleryMode.EVENT_CARDS -> R.layout.list_item_event_media
            GalleryMode.FULL_SCREEN -> R.layout.list_item_event_media_full_screen
            GalleryMode.TICKET_MEDIA -> R.layout.list_item_event_ticket_media
        }

        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // Every holder gets the same onVideoPlayClicked callback.
        return GalleryMediaViewHolder(view, onVideoPlayClicked)
    }

    class GalleryMediaDiffCallback : DiffUtil.ItemCallback<EventGalleryMedia>() {
        override fun areItemsTheSame(oldItem: EventGalleryMedia, newItem: EventGalleryMedia): Boolean {
            // EventGalleryMedia is a data class, so identity here means both URLs are equal; a
            // changed URL is handled as a removal plus an insertion, not as a content change.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: EventGalleryMedia, newItem: EventGalleryMedia): Boolean {
            return oldItem == newItem
        }
    }
}
