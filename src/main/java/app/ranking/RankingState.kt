/*
 * Models the ranking load states: idle, loading, a list of ranked users, or the exception that
 * ended loading.
 */
package app.ranking

sealed class RankingState {
    data class Success(val rankings: List<RankedUser>) : RankingState() {
        override fun toString(): String = "Rankings(rankings=$rankings)"
    }

    data class Failure(val exception: Exception) : RankingState() {
        override fun toString(): String = "Error(exception=$exception)"
    }

    object Loading : RankingState()
    object Idle : RankingState()
}
