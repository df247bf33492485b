/*
 * Paging factory that builds a new events list data source each time the paging library asks for
 * one. It publishes that source through sourceLiveData so observers can reach the current source.
 */
package app.events.ui3

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.result.Result
import com.telraren.events.home.EventsListDataSource
import com.telraren.events.home.adapters.EventsAdapter
import com.telraren.events.model.PhotoSignedURL
import com.telraren.repositories.network.UserApi
import kotlinx.coroutines.CoroutineScope

class EventsDataSourceFactory(
    private val scope: CoroutineScope,
    private val userApi: UserApi,
    private val pageSize: Int,
    private val getImageSignedURL: suspend (packageId: String) -> Result<PhotoSignedURL>
) : DataSource.Factory<Int, EventsAdapter.EventsListItem>() {

    val sourceLiveData = MutableLiveData<EventsListDataSource>()

    override fun create(): androidx.paging.DataSource<Int, EventsAdapter.EventsListItem> {
        val listDataSource =
            EventsListDataSource(scope, userApi, pageSize, getImageSignedURL)
        // postValue delivers later on the main thread, so the LiveData may still hold the old
        // source right after create returns.
        sourceLiveData.postValue(listDataSource)
        return listDataSource
    }

}
