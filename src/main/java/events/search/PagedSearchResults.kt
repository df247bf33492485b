package events.search

import com.telraren.events.model.Event
import lc.b_2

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
    @b_2("content")
    private var searchResults: List<Event>? = null

    @b_2("totalElements")
    private var totalElements = 0

    @b_2("totalPages")
    private var totalPages = 0

    @b_2("numberOfElements")
    private var pageElements = 0

    @b_2("size")
    private var pageSize = 0

    @b_2("empty")
    private var isEmpty = false

    @b_2("number")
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
