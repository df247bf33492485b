/*
 * Gson model of one page of user history: the page's UserHistory items plus paging counters for
 * total elements, total pages, elements on this page, size, the empty flag and the page number.
 * Only content and totalPages have getters. The other counters take part only in equality, hashing
 * and toString.
 */
package app.model

import app.model.history.UserHistory
import com.google.gson.annotations.SerializedName

/**
 * Each property is filled from the JSON key in its SerializedName. Renaming a property is
 * harmless, but changing an annotation changes which key is parsed.
 */
class HistoryContent(
    @SerializedName("content")
    private val content: List<UserHistory>,
    @SerializedName("totalElements")
    private val totalElements: Int,
    @SerializedName("totalPages")
    private val totalPages: Int,
    @SerializedName("numberOfElements")
    private val numberOfElements: Int,
    @SerializedName("size")
    private val size: Int,
    @SerializedName("empty")
    private val empty: Boolean,
    @SerializedName("number")
    private val number: Int
) {
    override fun toString(): String {
        return "HistoryContent(content=$content, totalElements=$totalElements, totalPages=$totalPages, " +
                "numberOfElements=$numberOfElements, size=$size, empty=$empty, number=$number)"
    }

    fun getContent() = content

    fun getTotalPages() = totalPages

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryContent) return false

        // List equality compares items in order, using UserHistory.equals for each pair, so the
        // same items in another order are not equal.
        if (content != other.content) return false
        if (totalElements != other.totalElements) return false
        if (totalPages != other.totalPages) return false
        if (numberOfElements != other.numberOfElements) return false
        if (size != other.size) return false
        if (empty != other.empty) return false
        if (number != other.number) return false

        return true
    }

    /**
     * Mixes the same seven fields that equals compares, multiplying by 31 before each addition,
     * with the boolean counted as 1 or 0. An empty content list alone seeds the result with 1.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + totalElements
        result = 31 * result + totalPages
        result = 31 * result + numberOfElements
        result = 31 * result + size
        result = 31 * result + (if (empty) 1 else 0)
        result = 31 * result + number
        return result
    }
}
