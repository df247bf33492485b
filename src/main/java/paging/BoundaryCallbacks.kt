package paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.wallet.history.HistoryAdapter
import com.telraren.events.model.Event
import com.telraren.events.model.NotificationHistory
import com.telraren.roadmap.model.UserActivity
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter

/**
 * Each callback posts true when the list loads empty and false once a first item arrives, the way
 * EventsBoundaryCallback does for the home events. postValue, as paging may call off the main
 * thread.
 */
open class EmptyStateBoundaryCallback<T : Any>(
    val isEmpty: MutableLiveData<Boolean>
) : PagedList.BoundaryCallback<T>() {

    override fun onItemAtFrontLoaded(itemAtFront: T) {
        super.onItemAtFrontLoaded(itemAtFront)
        isEmpty.postValue(false)
    }

    override fun onZeroItemsLoaded() {
        super.onZeroItemsLoaded()
        isEmpty.postValue(true)
    }
}

class PurchasesBoundaryCallback(isEmpty: MutableLiveData<Boolean>) :
    EmptyStateBoundaryCallback<WalletOrdersAdapter.TicketsListItem>(isEmpty)

class NotificationBoundaryCallback(isEmpty: MutableLiveData<Boolean>) :
    EmptyStateBoundaryCallback<NotificationHistory>(isEmpty)

class SearchBoundaryCallback(isEmpty: MutableLiveData<Boolean>) :
    EmptyStateBoundaryCallback<Event>(isEmpty)

class ActivitiesBoundaryCallback(isEmpty: MutableLiveData<Boolean>) :
    EmptyStateBoundaryCallback<UserActivity>(isEmpty)

class HistoryBoundaryCallback(isEmpty: MutableLiveData<Boolean>) :
    EmptyStateBoundaryCallback<HistoryAdapter.HistoryListItem>(isEmpty)
