/*
 * Holds one notification record read by Gson, where every field is nullable and defaults to null,
 * so absent keys read as null. Two helpers compare the buyer and recipient ids to tell whether a
 * purchase was a gift and whether a given user received it.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class NotificationHistory(
    @SerializedName("boughtBy")
    val boughtBy: String? = null,
    @SerializedName("boughtById")
    val boughtById: String? = null,
    @SerializedName("boughtByPhotoKey")
    val boughtByPhotoKey: PhotoKey? = null,
    @SerializedName("boughtFor")
    val boughtFor: String? = null,
    @SerializedName("boughtForId")
    val boughtForId: String? = null,
    @SerializedName("boughtForPhotoKey")
    val boughtForPhotoKey: PhotoKey? = null,
    @SerializedName("eventId")
    val eventId: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("packageId")
    val packageId: String? = null,
    @SerializedName("targetUserId")
    val targetUserId: String? = null,
    @SerializedName("targetUserName")
    val targetUserName: String? = null,
    @SerializedName("targetUserPhotoKey")
    val targetUserPhotoKey: PhotoKey? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null
) {
    /**
     * True when a buyer id exists and differs from the recipient id, also when boughtForId is
     * null; for example "a" and "b" give true, while "a" and "a" give false.
     */
    fun isGift(): Boolean = boughtById != null && boughtById != boughtForId

    /**
     * A null boughtForId never matches, even when userId is null too; otherwise the ids must be
     * exactly equal.
     */
    fun isGiftReceived(userId: String?): Boolean = boughtForId != null && boughtForId == userId
}
