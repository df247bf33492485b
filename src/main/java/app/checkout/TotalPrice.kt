package app.checkout

/**
 * With the default zero exchange rate, netAmount equals money.
 */
data class TotalPrice(
    val money: Double,
    val currency: String,
    val ticketsCoins: Int,
    val coinsDiscount: Int = 0,
    val fee: Double = 0.0,
    val coinsExchangeRate: Float = 0F
) {
    // Money left to pay once the coins discount is converted at the exchange rate.
    val netAmount: Double get() = money - coinsDiscount*coinsExchangeRate
}
