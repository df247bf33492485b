/*
 * Gson-mapped pair holding a chat user id and a token, both declared non-null.
 */
package com.telraren.events.model

import com.google.gson.annotations.SerializedName

data class ChatAuth(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("token")
    val token: String
)
