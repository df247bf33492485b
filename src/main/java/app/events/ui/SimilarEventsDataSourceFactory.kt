/*
 * Creates paged sources of events similar to one event id, passing the same scope, API client and
 * photo URL loader to each. Every create call builds a new source and publishes it through
 * sourceLiveData.
 */
package app.events.ui

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.result.Result
import com.telraren.events.details.SimilarEventsDataSource
import com.telraren.events.model.Event
import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.repo.network.EventsApi
import kotlinx.coroutines.CoroutineScope

class SimilarEventsDataSourceFactory(
  private val eventId: Long,
  private val scope: CoroutineScope,
  private val eventApi: EventsApi,
  private val photoUrlLoader: suspend (String) -> Result<PhotoSignedURL>
) : DataSource.Factory<Int, Event>() {
  val sourceLiveData = MutableLiveData<SimilarEventsDataSource>()

  override fun create(): DataSource<Int, Event> =
      SimilarEventsDataSource(
        eventId,
        scope,
        eventApi,
        photoUrlLoader
      ).also {
        // postValue delivers on the main thread later, so observers may briefly still see the
        // previous source.
        sourceLiveData.postValue(it)
      }
}
