/*
 * Paging factory that builds a new WalletTicketsDataSource from the same scope, repositories, APIs
 * and photo URL fetcher each time the pager asks for one. Each new source is also published
 * through sourceLiveData, so observers can reach whichever source is current.
 */
package app.wallet.tickets

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.telraren.events.model.PhotoSignedURL
import com.telraren.events.repo.network.EventsApi
import com.telraren.repositories.network.UserApi
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.wallet.tickets.WalletTicketsDataSource
import com.telraren.wallet.tickets.adapters.WalletOrdersAdapter

import app.common.result.Result

import kotlinx.coroutines.CoroutineScope

class WalletTicketsDataSourceFactory(
    private val scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val userApi: UserApi,
    private val eventsApi: EventsApi,
    private val photoUrlFetcher: suspend (String) -> Result<PhotoSignedURL>
) : DataSource.Factory<Int, WalletOrdersAdapter.TicketsListItem>() {

    val sourceLiveData = MutableLiveData<WalletTicketsDataSource>()

    override fun create(): DataSource<Int, WalletOrdersAdapter.TicketsListItem> {
        val listDataSource =
            WalletTicketsDataSource(
                scope,
                accountRepository,
                userApi,
                eventsApi,
                photoUrlFetcher
            )
        // postValue delivers on the main thread later, so create may run off the main thread, but
        // observers can briefly still see the previous source.
        sourceLiveData.postValue(listDataSource)
        return listDataSource
    }
}
