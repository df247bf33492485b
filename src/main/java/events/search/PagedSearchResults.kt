package events.search

import com.telraren.events.model.Event
import com.google.gson.annotations.SerializedName

/**
 * Paged search results
 *
 * @param searchResults actual events for current page
 * @param totalElements total search elements count
 * @param totalPages total search pages count
 * @param pageElements number of elements in currently returned page
 * @param pageSize size of single page
 * @param isEmpty true if request returned no results
 * @param number Current page number
 */
class PagedSearchResults {
    /**
     * The property names differ from the annotation values, e.g. pageElements carries
     * "numberOfElements".
     */
    @SerializedName("content")
    internal var searchResults: List<Event>? = null

    @SerializedName("totalElements")
    private var totalElements = 0

    @SerializedName("totalPages")
    internal var totalPages = 0

    @SerializedName("numberOfElements")
    private var pageElements = 0

    @SerializedName("size")
    private var pageSize = 0

    @SerializedName("empty")
    private var isEmpty = false

    @SerializedName("number")
    private var number = 0
    override fun toString(): String {
        return "PagedSearchResults(searchResults=$searchResults, totalElements=$totalElements, totalPages=$totalPages, pageElements=$pageElements, pageSize=$pageSize, isEmpty=$isEmpty, number=$number)"
    }

    fun getSearchResults(): List<Event>? {
        return searchResults
    }

    /**
     * total is the page count, not the element count: with totalPages 6 it is 6, whatever
     * totalElements is.
     */
    val total: Int
        get() = totalPages

    /**
     * Every field takes part, including the event list, so two pages are equal only if their
     * events are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagedSearchResults) return false

        if (searchResults != other.searchResults) return false
        if (totalElements != other.totalElements) return false
        if (totalPages != other.totalPages) return false
        if (pageElements != other.pageElements) return false
        if (pageSize != other.pageSize) return false
        if (isEmpty != other.isEmpty) return false
        if (number != other.number) return false

        return true
    }

    /**
     * Combines the same fields as equals, so equal results hash alike.
     */
    override fun hashCode(): Int {
        var result = searchResults!!.hashCode()
        result = 31 * result + totalElements
        result = 31 * result + totalPages
        result = 31 * result + pageElements
        result = 31 * result + pageSize
        result = 31 * result + if (isEmpty) 1 else 0
        result = 31 * result + number
        return result
    }
}
