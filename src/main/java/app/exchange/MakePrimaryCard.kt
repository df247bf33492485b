/*
 * Wraps a single card id, which Gson writes under the key cardId.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

data class MakePrimaryCard(@SerializedName("cardId") private val cardId: String)
