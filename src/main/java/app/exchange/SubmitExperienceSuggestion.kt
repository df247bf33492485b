/*
 * Gson request body pairing an experience type id with a free-text description.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class SubmitExperienceSuggestion(
    @SerializedName("experienceTypeId") val experienceTypeId: Int,
    @SerializedName("description") val description: String
)
