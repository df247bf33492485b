/*
 * Writes whether a paged list of events is empty into isEmpty: false once an item at the front
 * loads, true when zero items load. postValue lets these callbacks run off the main thread.
 */
package app.events

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.telraren.events.model.Event

@Suppress("unused")
class EventsBoundaryCallback(
    val isEmpty: MutableLiveData<Boolean>,
) : PagedList.BoundaryCallback<Event>() {

    override fun onItemAtFrontLoaded(itemAtFront: Event) {
        super.onItemAtFrontLoaded(itemAtFront)
        isEmpty.postValue(false)
    }

    override fun onZeroItemsLoaded() {
        super.onZeroItemsLoaded()
        isEmpty.postValue(true)
    }
}
