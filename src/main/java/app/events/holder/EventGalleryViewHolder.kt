/*
 * Sets up a paged event gallery inside a list row: a ViewPager2 backed by a GalleryMediaAdapter in
 * event-card mode, spacing around each page, and a transformer that shifts pages so neighbours
 * show at the edges. Taps on gallery items reach onItemClick with a url string through the
 * adapter.
 */
package app.events.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.events.ui2.GalleryMediaAdapter
import app.ui.decoration.SpacingItemDecoration
import com.telraren.R
import com.telraren.events.details.adapters.GalleryMode
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class EventGalleryViewHolder(view: View, onItemClick: (url: String) -> Unit) :
    RecyclerView.ViewHolder(view) {
    val indicator: DotsIndicator = view.findViewById(R.id.vp_event_gallery_indicator)
    val galleryAdapter = GalleryMediaAdapter(GalleryMode.EVENT_CARDS, onItemClick)
    val pager: ViewPager2 = view.findViewById(R.id.vp_event_gallery)

    init {
        pager.adapter = galleryAdapter
        pager.offscreenPageLimit = 1 // to keep pages on both sides loaded
        val sideMargin = pager.resources.getDimension(R.dimen.margin_20).toInt()
        val topMargin = pager.resources.getDimension(R.dimen.margin_4).toInt()
        val bottomMargin = pager.resources.getDimension(R.dimen.margin_8).toInt()
        // Reads the same margin_20 as the side margin, so edge and side spacing are equal.
        val edgeMargin = pager.resources.getDimension(R.dimen.margin_20).toInt()
        pager.addItemDecoration(
            SpacingItemDecoration(
                sideMargin,
                topMargin,
                sideMargin,
                bottomMargin,
                edgeMargin
            )
        )
        // Each page is shifted by this many pixels per unit of offset. With margin_16 plus
        // margin_12, the page at position 1 moves left by their sum, bringing that much of it into
        // view.
        val nextItemVisiblePx =
            pager.resources.getDimension(R.dimen.margin_16) + pager.resources.getDimension(R.dimen.margin_12)
        pager.setPageTransformer(ParallaxPageTransformer(nextItemVisiblePx))
    }

    companion object {
        const val defaultViewType = 0
    }
}
