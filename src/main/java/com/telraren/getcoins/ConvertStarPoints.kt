/*
 * Converts star points into coins for the starCardId kept on the view model, which getStarPoints
 * sets only after a successful lookup, so that call must succeed first.
 */
package com.telraren.getcoins

import app.common.result.Result
import app.coinslider.CoinSliderState
import com.telraren.analytics.AnalyticsPaymentMethod
import navargs.GetCoinsViewModel

suspend fun GetCoinsViewModel.convertStarPoints(
    starPointsAmmount: Int,
    coinsAmount: Int,
) {
    val result =
        telrarenRepository.convertStarPointsToCoins(
            amount = starPointsAmmount,
            starCardId = starCardId,
        )
    when (result) {
        is Result.Success -> {
            analyticsLogger.logPurchase(starPointsAmmount.toString(), AnalyticsPaymentMethod.BT_POINTS)
            // Unlike the card path, amount holds the points spent and target holds the coins
            // received as text; for example, 200 points for 20 coins gives amount 200 and target
            // "20".
            stateLiveData.postValue(
                CoinSliderState.ConfirmationPromptA(
                    amount = starPointsAmmount,
                    target = coinsAmount.toString(),
                ),
            )
        }
        is Result.Error -> {
            stateLiveData.postValue(
                CoinSliderState.PaymentError(
                    btStarsPayment = true,
                ),
            )
        }
    }
}
