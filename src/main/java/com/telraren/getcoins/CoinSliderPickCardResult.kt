package com.telraren.getcoins

import android.os.Bundle
import app.exchange.CoinsExchange
import navargs.GetCoinsViewModel

/**
 * Buys coins with the card the card picker returned under "pickCardResult". A missing or empty
 * result (the picker was left without a pick) buys nothing. The product title is the price: coins
 * times the buy rate, truncated, followed by the currency.
 */
suspend fun GetCoinsViewModel.buyCoins(pricing: CoinsExchange, coins: Int, result: Bundle) {
    val pickCardResult = result.getString(CardPickerFragment.CARDS_LOCAL_RESULT_KEY, null)
    if (!pickCardResult.isNullOrEmpty()) {
        buyWitCard(
            pickCardResult,
            coins,
            (coins * pricing.buyCoinExchangeRate).toInt().toString() + " " + pricing.currency
        )
    }
}

/**
 * Looks up the star points of the card the card picker returned under "pickCardResult"; a missing
 * result looks nothing up.
 */
suspend fun GetCoinsViewModel.getStarPoints(result: Bundle) {
    result.getString(CardPickerFragment.CARDS_LOCAL_RESULT_KEY, null)?.let { getStarPoints(it) }
}
