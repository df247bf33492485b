package eventdetails

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telraren.events.details.EventDetailsFragment

/**
 * The ratings and min-age badges of the top bar show only while the list is at its top, as the
 * observers that fill them decide.
 */
class ScrollListener(private val fragment: EventDetailsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        with(fragment) {
            val atTop = eventDetailsLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0
            binding.vgEventDetailsRatings.root.isVisible =
                atTop && (viewModel.eventLiveData.value?.eventReview?.totalElements ?: 0) > 0
            binding.tvEventDetailsMinAgeShadow.isVisible = atTop && (viewModel.eventMinAge.value ?: 0) > 0
        }
    }
}
