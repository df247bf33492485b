/*
 * Carries one paged JSON result that Gson fills from the keys named in each SerializedName
 * annotation.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

/**
 * When Gson sets these fields by reflection and a key is missing, an Int stays 0 and a Boolean
 * stays false.
 */
data class UserRecommendation(
        @SerializedName("content")
        val content: RecommendationContent,
        @SerializedName("empty")
        val empty: Boolean,
        @SerializedName("number")
        val number: Int,
        @SerializedName("numberOfElements")
        val numberOfElements: Int,
        @SerializedName("size")
        val size: Int,
        @SerializedName("totalElements")
        val totalElements: Int,
        @SerializedName("totalPages")
        val totalPages: Int
)
