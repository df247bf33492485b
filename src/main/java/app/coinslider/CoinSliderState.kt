package app.coinslider

import app.exchange.CoinsExchange
import points.StarPointsBalance

/**
 * Steps of the coin slider screen (buy coins, convert star points, send coins), posted by
 * GetCoinsViewModel and its use-case extensions in com.telraren.getcoins.
 */
sealed class CoinSliderState {
    object Idle : CoinSliderState()
    object Processing : CoinSliderState()
    object Unavailable : CoinSliderState()
    object StarBtNotAvailable : CoinSliderState()
    object Done : CoinSliderState()

    data class ExchangeReady(val exchange: CoinsExchange) : CoinSliderState()

    /** The star points balance of the picked card; the screen reads it as balance. */
    class StarPointsReady(starPoints: StarPointsBalance) : CoinSliderState() {
        val balance: StarPointsBalance = starPoints
    }

    /** The user's unused coins; the screen reads them as balance. */
    class BalanceUpdate(unusedCoin: Int) : CoinSliderState() {
        val balance: Int = unusedCoin
    }

    /** btStarsPayment: the failed payment was a star points one, so buying coins is offered. */
    data class PaymentError(val btStarsPayment: Boolean) : CoinSliderState()

    data class ConfirmationPromptA(val amount: Int, val target: String) : CoinSliderState()

    data class ConfirmationPromptB(val coins: Int, val name: String) : CoinSliderState()

    data class PurchaseSuccess(val coins: Int) : CoinSliderState()

    data class CoinsSent(val coins: Int, val recipient: String) : CoinSliderState()
}
