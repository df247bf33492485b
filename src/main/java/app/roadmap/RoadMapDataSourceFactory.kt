/*
 * Hands the paging library a new activity data source each time it asks for one, and publishes
 * each new source through sourceLiveData.
 */
package app.roadmap

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.model.RoadMapUser
import com.telraren.repositories.network.UserApi
import com.telraren.roadmap.RoadMapActivityDataSource
import com.telraren.roadmap.model.UserActivity
import kotlinx.coroutines.CoroutineScope

class RoadMapDataSourceFactory(
	private val scope: CoroutineScope,
	private val userApi: UserApi,
	private val repository: RoadMapUser?
) : DataSource.Factory<Int, UserActivity>() {

	val sourceLiveData = MutableLiveData<RoadMapActivityDataSource>()

	override fun create(): DataSource<Int, UserActivity> {
		val source = RoadMapActivityDataSource(scope, userApi, repository)
		// postValue delivers the source to observers later on the main thread, so create may run
		// off it.
		sourceLiveData.postValue(source)

		return source
	}
}
