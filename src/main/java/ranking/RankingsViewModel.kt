package ranking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ranking.RankingState
import com.telraren.repositories.TelrarenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Holds the rankings screen state; getRankings (RankingsFetch) fills it on the IO dispatcher.
 * telrarenRepository must be injected before getRankings runs.
 */
class RankingsViewModel : ViewModel() {
    lateinit var telrarenRepository: TelrarenRepository

    val rankingState = MutableLiveData<RankingState>(RankingState.Idle)
    val state: LiveData<RankingState> = rankingState

    val scope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
}
