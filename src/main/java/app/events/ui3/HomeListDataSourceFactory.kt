/*
 * Paging factory for the home list that carries state from the last data source into each new one.
 * On create it copies the previous source's items and restore flag. It then builds a new source
 * from those, its DAOs, preferences, API and callbacks, and posts that source to sourceLiveData.
 */
package app.events.ui3

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.result.Result
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.home.HomeListDataSource
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.model.PhotoSignedURL
import com.telraren.repositories.network.UserApi
import app.events.dao.EventBannerDao
import app.events.dao.LocationDao
import app.events.dao.UserFilterDao
import kotlinx.coroutines.CoroutineScope

class HomeListDataSourceFactory(
    private val scope: CoroutineScope,
    private val eventBannersDao: EventBannerDao,
    private val prefsDataSource: PrefsDataSource,
    private val userApi: UserApi,
    private val userFilterDao: UserFilterDao,
    private val userLocationsDao: LocationDao,
    private val isLoggedIn: () -> Boolean,
    private val getImageSignedURL: suspend (packageId: String) -> Result<PhotoSignedURL>,
) : DataSource.Factory<Int, HomeEventsAdapter.HomeListItem>() {

    val sourceLiveData = MutableLiveData<HomeListDataSource>()

    override fun create(): androidx.paging.DataSource<Int, HomeEventsAdapter.HomeListItem> {
        // toMutableList makes a separate copy, so the new source does not share the old list; with
        // no earlier source the list starts empty.
        val previousItems = sourceLiveData.value?.items?.toMutableList() ?: arrayListOf()
        // The value is read synchronously, so only a source that has already been delivered counts
        // as the previous one. The first create sees null and sets restoreItems to false.
        val restoreItems = sourceLiveData.value?.restoreItems ?: false
        val listDataSource = HomeListDataSource(
            scope,
            eventBannersDao,
            prefsDataSource,
            userApi,
            userFilterDao,
            userLocationsDao,
            isLoggedIn,
            getImageSignedURL,
            previousItems,
            restoreItems
        )
        // Because the source is posted here, the next create copies its items once the post has
        // been delivered.
        sourceLiveData.postValue(listDataSource)
        return listDataSource
    }

}
