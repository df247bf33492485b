package points

import com.google.gson.annotations.SerializedName

/**
 * Converts the given points of a star card into coins.
 */
data class StarPointsConversionRequest(
  @SerializedName("cardUuid") val cardUuid: String,
  @SerializedName("points") val points: Int
)
