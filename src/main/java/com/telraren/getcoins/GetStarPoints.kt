package com.telraren.getcoins

import app.common.result.Result
import app.coinslider.CoinSliderState
import navargs.GetCoinsViewModel

/**
 * Looks up the star points for a card id. On success it stores the id for convertStarPoints and
 * posts the points; on error it posts the star-unavailable state.
 */
suspend fun GetCoinsViewModel.getStarPoints(id: String) {
    val result = telrarenRepository.getStarPoints(id)
    when (result) {
        is Result.Success -> {
            // Kept for a later conversion of the points into coins.
            starCardId = id
            stateLiveData.postValue(
                CoinSliderState.StarPointsReady(
                    starPoints = result.data,
                ),
            )
        }

        is Result.Error -> {
            // starCardId is not changed on failure, so any id stored by an earlier success stays
            // in place.
            stateLiveData.postValue(
                CoinSliderState.StarBtNotAvailable,
            )
        }
    }
}
