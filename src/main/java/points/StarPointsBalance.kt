package points

import com.google.gson.annotations.SerializedName

/**
 * The loyalty points balance of a star card.
 */
data class StarPointsBalance(
  @SerializedName("starPoints") val starPoints: Double,
  @SerializedName("coinsRequired") val coinsRequired: Int = 0
)
