/*
 * Wraps one card id for Gson serialization under the key cardId.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class CardId(@SerializedName("cardId") private var cardId: String)
