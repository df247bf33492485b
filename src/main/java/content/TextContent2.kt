package content

import com.google.gson.annotations.SerializedName

/**
 * Terms and privacy text: {"text": "..."}.
 */
data class TextContent2(@SerializedName("text") val text: String?)

typealias TextContent = TextContent2
