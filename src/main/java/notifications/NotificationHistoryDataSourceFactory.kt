package notifications

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.telraren.events.model.NotificationHistory
import com.telraren.events.notificationcenter.NotificationCenterDataSource
import com.telraren.repositories.network.UserApi
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a fresh notification history source on each invalidation and publishes it, so refresh
 * and retry reach the current one.
 */
class NotificationHistoryDataSourceFactory(
    private val scope: CoroutineScope,
    private val userApi: UserApi
) : DataSource.Factory<Int, NotificationHistory>() {

    val sourceLiveData = MutableLiveData<NotificationCenterDataSource>()

    override fun create(): DataSource<Int, NotificationHistory> {
        val source = NotificationCenterDataSource(scope, userApi)
        sourceLiveData.postValue(source)
        return source
    }
}
