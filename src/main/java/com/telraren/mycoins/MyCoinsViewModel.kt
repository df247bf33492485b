/*
 * Loads coins history pages from the repository on the IO dispatcher and publishes the growing
 * list as LiveData. A call with offset 0 clears the list and bumps a generation counter, and a
 * page that comes back after a newer reset is thrown away. The first page also puts a header model
 * in front, which the adapter expects at position 0. telrarenRepository must be assigned before
 * the first load.
 */
package com.telraren.mycoins

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.common.result.Result

import com.telraren.repositories.TelrarenRepository

import coins.history.model.CoinHistoryHeaderModel
import coins.history.model.CoinsHistory
import coins.history.model.CoinsListItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyCoinsViewModel : ViewModel() {
    val mutableState = MutableLiveData<CoinsHistory>(CoinsHistory.Loading)
    val state: LiveData<CoinsHistory> = mutableState
    lateinit var telrarenRepository: TelrarenRepository

    private val history: ArrayList<CoinsListItem> = arrayListOf<CoinsListItem>()
    var totalCoins: Int = 0
    var hasMore: Boolean = false
    /**
     * This counts resets. A load captures the value when it starts and adds its results only if no
     * offset-0 call has happened since.
     */
    private var generation: Int = 0

    /**
     * Suppose a load at offset 20 is in flight with generation 1 and a refresh at offset 0 makes
     * it 2. When the offset-20 page arrives, its gen of 1 no longer matches, so it is dropped.
     */
    fun getUserHistory(offset: Int) {
        if (offset == 0) {
            mutableState.postValue(CoinsHistory.Empty)
            history.clear()
            generation++
        } else
            mutableState.postValue(CoinsHistory.Idle)
        val gen = generation
        viewModelScope.launch(Dispatchers.IO) {
            val response = telrarenRepository.getCoinsHistory(offset)
            if (response is Result.Success) {
                // hasMore is true when the returned page's details are not empty.
                hasMore = !response.data.coinsHistoryDetails.empty
                val list = arrayListOf<CoinsListItem>()
                if (offset == 0) {
                    totalCoins = response.data.unusedCoins
                    list.add(
                        CoinHistoryHeaderModel(
                            response.data.totalCoins,
                            response.data.unusedCoins,
                            response.data.rank
                        )
                    )

                }
                // Each detail becomes its purchase if present, otherwise its level. Details with
                // neither are removed by filterNotNull.
                val newList = response.data.coinsHistoryDetails.details.map { it.coinHistoryPurchase ?: it.level }
                    .filterNotNull()
                list.addAll(newList)
                // The shared history list is changed only on the main thread. toList publishes a
                // copy, so the adapter's list does not change under it.
                withContext(Dispatchers.Main) {
                    if (gen == generation) {
                        history.addAll(list)
                        mutableState.postValue(CoinsHistory.CoinsHistoryAvailable(history.toList()))
                    }
                }
            } else if (response is Result.Error) {
                // Errors are posted without the generation check, so a stale request's failure
                // still replaces the current state.
                mutableState.postValue(CoinsHistory.Error(response.exception))
            }
        }
    }
}
