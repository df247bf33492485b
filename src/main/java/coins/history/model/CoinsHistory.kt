/*
 * States of the coin history screen: loading, empty, idle, a ready item list, or an error.
 */
package coins.history.model

sealed class CoinsHistory {
    object Loading : CoinsHistory()
    object Empty : CoinsHistory()
    object Idle: CoinsHistory()
    data class CoinsHistoryAvailable(val history: List<CoinsListItem>) : CoinsHistory()
    data class Error(val exception: Exception) : CoinsHistory()
}
