package app.exchange

import com.google.gson.annotations.SerializedName

/**
 * The coin slider's range for one way of buying coins: lowest, highest and starting value.
 */
data class CoinsConfig(
    @SerializedName("min") val min: Int,
    @SerializedName("max") val max: Int,
    @SerializedName("initial") val initial: Int
)
