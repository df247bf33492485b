package content

import com.google.gson.annotations.SerializedName

/**
 * Terms and privacy text: {"text": "..."}.
 */
data class PolicyText(@SerializedName("text") val text: String?)

typealias TextContent = PolicyText
