/*
 * Paging DataSource factory for event search that builds a new SearchDataSource from the current
 * query, category and location each time paging asks for one.
 */
package events.search

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import analytics3.AnalyticsLogger
import com.telraren.events.model.Event
import com.telraren.events.repo.network.EventsApi
import com.telraren.events.search.SearchDataSource
import kotlinx.coroutines.CoroutineScope

class SearchDataSourceFactory(
    var query: String,
    val category: String?,
    val location: String?,

    val scope: CoroutineScope,
    val eventsApi: EventsApi,
    val analyticsLogger: AnalyticsLogger
) : DataSource.Factory<Int, Event>() {


    /**
     * Holds the most recently created source so observers can reach it; postValue delivers it
     * asynchronously on the main thread.
     */
    val sourceLiveData = MutableLiveData<SearchDataSource>()
    override fun create(): DataSource<Int, Event> {
        // query is a var, so a changed query is picked up by the next create call.
        val eventDataSource = SearchDataSource(query, category, location, scope, eventsApi, analyticsLogger)
        sourceLiveData.postValue(eventDataSource)
        return eventDataSource
    }
}
