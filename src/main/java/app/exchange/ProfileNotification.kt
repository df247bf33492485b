/*
 * Gson-mapped notification entry; only active is mutable, so it can be toggled in place.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class ProfileNotification(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("active") var active: Boolean
)
