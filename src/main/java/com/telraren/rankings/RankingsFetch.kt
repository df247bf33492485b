/*
 * Launches a coroutine on the view model's scope that fetches rankings and posts Success with the
 * data, or for any other result a Failure with a fixed IOException, dropping the repository's own
 * error.
 */
package com.telraren.rankings

import java.io.IOException
import kotlinx.coroutines.launch
import app.ranking.RankingState
import app.common.result.Result
import ranking.RankingsViewModel

fun RankingsViewModel.getRankings() = scope.launch {
    when (val result = telrarenRepository.getRankings()) {
        is Result.Success -> {
            rankingState.postValue(
                RankingState.Success(
                    rankings = result.data
                )
            )
        }
        else -> {
            rankingState.postValue(
                RankingState.Failure(
                    exception = IOException("Failed to retrieve rankings")
                )
            )
        }
    }
}
