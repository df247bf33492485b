package com.telraren.getcoins

import app.common.result.Result
import app.coinslider.CoinSliderState
import navargs.GetCoinsViewModel

/**
 * Fetches the unused coin balance and posts it as a balance update, converting the result to Int.
 */
suspend fun GetCoinsViewModel.getUnusedCoins() {
    val result = telrarenRepository.getUnusedCoins()
    when (result) {
        is Result.Success -> {
            stateLiveData.postValue(
                CoinSliderState.BalanceUpdate(
                    unusedCoin = result.data.toInt(),
                ),
            )
        }

        is Result.Error -> {
            // This is the same state that a failed getExchangeRate posts.
            stateLiveData.postValue(
                CoinSliderState.Unavailable,
            )
        }
    }
}
