package app.events.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.details.adapters.PagedEventsAdapter
import com.telraren.events.model.Event

/**
 * The "similar experiences" row: a loading view until the paged list of similar events arrives.
 */
class SimilarEventsHolder(
    view: View,
    onEventClicked: (Long) -> Unit,
    onEventFavoriteStatusChanged: (PagedEventsAdapter, Event, Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    val loadingView: View = view.findViewById(R.id.similar_loading)
    val similarList: RecyclerView = view.findViewById(R.id.rv_similar_events)
    val eventsAdapter = PagedEventsAdapter(onEventClicked, onEventFavoriteStatusChanged)

    init {
        similarList.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        similarList.adapter = eventsAdapter
    }
}
