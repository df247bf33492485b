/*
 * Builds the paged data source for wallet history and publishes each new instance through
 * sourceLiveData, so that observers can reach the source the pager currently uses.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.result.Result
import app.wallet.history.HistoryAdapter
import com.telraren.events.model.PhotoSignedURL
import com.telraren.repositories.network.UserApi
import com.telraren.wallet.history.WalletHistoryDataSource
import kotlinx.coroutines.CoroutineScope

class WalletHistoryDataSourceFactory(
    private val scope: CoroutineScope,
    private val userApi: UserApi,
    private val photoUrlFetcher: suspend (String) -> Result<PhotoSignedURL>
) : DataSource.Factory<Int, HistoryAdapter.HistoryListItem>() {

    val sourceLiveData = MutableLiveData<WalletHistoryDataSource>()

    override fun create(): DataSource<Int, HistoryAdapter.HistoryListItem> {
        val source = WalletHistoryDataSource(scope, userApi, photoUrlFetcher)
        // postValue delivers on the main thread at a later point, so observers see the source
        // after create returns, and quick successive posts may deliver only the latest one.
        sourceLiveData.postValue(source)
        return source
    }

}
