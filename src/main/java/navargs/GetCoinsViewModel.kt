package navargs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics3.AnalyticsLogger
import com.telraren.repositories.TelrarenRepository
import app.coinslider.CoinSliderState
import app.exchange.CoinsExchange
import javax.inject.Inject

class GetCoinsViewModel @Inject constructor() : ViewModel() {
    // Set by a successful getStarPoints; convertStarPoints reads it.
    lateinit var starCardId: String
    // Set by ExchangeReady on the coin slider; the star points slider reads it.
    lateinit var exchange: CoinsExchange
    @Inject
    lateinit var telrarenRepository: TelrarenRepository
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger
    var selectedKey: String? = null
    val stateLiveData = MutableLiveData<CoinSliderState>()
    /**
     * The same object as stateLiveData under a second name. Both names allow writes.
     */
    val state: MutableLiveData<CoinSliderState> = stateLiveData

    fun resetState() {
        // postValue works from any thread. Observers receive Processing on a later main-thread
        // pass, not immediately.
        stateLiveData.postValue(CoinSliderState.Processing)
    }
}
