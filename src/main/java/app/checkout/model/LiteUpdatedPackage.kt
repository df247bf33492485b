/*
 * Maps the uuid, buyFor and phone JSON keys; each may be null.
 */
package app.checkout.model

import com.google.gson.annotations.SerializedName

data class LiteUpdatedPackage(
  @SerializedName("uuid") val uuid: String?,
  @SerializedName("buyFor") val buyFor: String?,
  @SerializedName("phone") val phone: String?
)
