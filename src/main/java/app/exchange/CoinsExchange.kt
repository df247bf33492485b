/*
 * Mutable holder for coin exchange settings that Gson fills from JSON: three rates, a currency,
 * two nested CoinsConfig blocks and a bonus percentage. The class has a no-argument constructor,
 * so its initializers run and a value missing from the payload reads as 0.0 or null rather than
 * failing. equals and hashCode cover all seven fields, so an instance should not be changed while
 * it is used as a hash key.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

class CoinsExchange {
    @SerializedName("useCoinExchangeRate")
    var useCoinExchangeRate = 0.0

    @SerializedName("buyCoinExchangeRate")
    var buyCoinExchangeRate = 0.0

    @SerializedName("buyCoinWithStarBtExchangeRate")
    var buyCoinWithStarBtExchangeRate = 0.0

    @SerializedName("currency")
    var currency: String? = null

    /**
     * The JSON key differs from the property name, so the property can be renamed freely, but
     * changing the annotation value breaks parsing.
     */
    @SerializedName("telrarenCoinsConfig")
    var coinsConfig: CoinsConfig? = null

    @SerializedName("starBTConfig")
    var starConfig: CoinsConfig? = null

    @SerializedName("bonusPercentage")
    var bonusPercentage = 0.0

    override fun hashCode(): Int {
        var result = useCoinExchangeRate.hashCode()
        result = 31 * result + buyCoinExchangeRate.hashCode()
        result = 31 * result + buyCoinWithStarBtExchangeRate.hashCode()
        // Null nested values add 0 here, which matches equals, where two null values are treated
        // as equal.
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (coinsConfig?.hashCode() ?: 0)
        result = 31 * result + (starConfig?.hashCode() ?: 0)
        result = 31 * result + bonusPercentage.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinsExchange) return false

        if (useCoinExchangeRate != other.useCoinExchangeRate) return false
        if (buyCoinExchangeRate != other.buyCoinExchangeRate) return false
        if (buyCoinWithStarBtExchangeRate != other.buyCoinWithStarBtExchangeRate) return false
        if (currency != other.currency) return false
        if (coinsConfig != other.coinsConfig) return false
        if (starConfig != other.starConfig) return false
        if (bonusPercentage != other.bonusPercentage) return false

        return true
    }

    override fun toString(): String {
        return "CoinsExchange(useCoinExchangeRate=$useCoinExchangeRate, buyCoinExchangeRate=$buyCoinExchangeRate, buyCoinWithStarBtExchangeRate=$buyCoinWithStarBtExchangeRate, currency=$currency, coinsConfig=$coinsConfig, starConfig=$starConfig, bonusPercentage=$bonusPercentage)"
    }


}
