/*
 * Gson-mapped photo keys at three sizes; only the large key is declared non-null.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class ProfilePhotoKeys(
    @SerializedName("smallPhotoKey") val smallPhotoKey: String?,
    @SerializedName("mediumPhotoKey") val mediumPhotoKey: String?,
    @SerializedName("largePhotoKey") val largePhotoKey: String
)
