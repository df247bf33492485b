/*
 * Buys coins by card through the view model's repository, using the coin count as the amount and
 * the SKU id as the order id. On success it posts a confirmation naming the product and logs the
 * purchase; on error it posts a payment error.
 */
package com.telraren.getcoins

import app.common.result.Result
import points.CardPurchaseRequest
import app.coinslider.CoinSliderState
import com.telraren.analytics.AnalyticsPaymentMethod
import navargs.GetCoinsViewModel

suspend fun GetCoinsViewModel.buyWitCard(
    skuId: String,
    coinAmou: Int,
    productTitle: String,
) {
    val result =
        telrarenRepository.buyCoins(
            CardPurchaseRequest(
                amount = coinAmou,
                orderId = skuId,
            ),
        )
    when (result) {
        is Result.Success -> {
            stateLiveData.postValue(
                CoinSliderState.ConfirmationPromptA(
                    amount = coinAmou,
                    target = productTitle,
                ),
            )

            // The purchase is logged only after a success, with the coin count passed as text and
            // the payment tagged as a card payment.
            analyticsLogger.logPurchase(
                coinAmou.toString(),
                AnalyticsPaymentMethod.CARD,
            )
        }
        is Result.Error -> {
            stateLiveData.postValue(
                CoinSliderState.PaymentError(
                    btStarsPayment = false,
                ),
            )
        }
    }
}
