/*
 * Forwards a query string to the repository's photo URL lookup and returns its result.
 */
package com.telraren.events.repo

internal class SourceFactoryContinuation(private val repository: EventsRepository) {

    suspend operator fun invoke(query: String) =
            repository.getPhotoUrl(query)
}
