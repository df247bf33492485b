package app.events.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R

/**
 * One gallery media item: the image (a zoomable PhotoView in full screen) and the play icon shown
 * on video items, which hands the video URL to onMediaClicked.
 */
class GalleryMediaViewHolder(view: View, val onMediaClicked: (String) -> Unit) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.iv_event_media)
    val playIcon: View = view.findViewById(R.id.iv_event_media_play)

    companion object {
        const val viewType = 0
    }
}
