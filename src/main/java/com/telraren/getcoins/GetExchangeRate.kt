package com.telraren.getcoins

import app.common.result.Result
import app.coinslider.CoinSliderState
import navargs.GetCoinsViewModel

/**
 * Fetches the coin exchange rate and posts it in a ready state, or posts the unavailable state
 * when the repository returns an error.
 */
suspend fun GetCoinsViewModel.getExchangeRate() {
    val result = telrarenRepository.getCoinsExchangeRate()
    when (result) {
        is Result.Success -> {
            stateLiveData.postValue(
                CoinSliderState.ExchangeReady(
                    exchange = result.data,
                ),
            )
        }

        is Result.Error -> {
            stateLiveData.postValue(
                CoinSliderState.Unavailable,
            )
        }
    }
}
