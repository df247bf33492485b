/*
 * Loads the user's coins and then the bag, in that order, and emits the bag items paired with the
 * coin count. If either call fails, it logs the exception and emits null, so the bag is never
 * requested after a coin failure.
 */
package com.telraren.events.home

import androidx.lifecycle.LiveDataScope
import com.telraren.events.model.EventTicket
import timber.log.Timber
import app.common.result.Result

suspend fun LiveDataScope<Pair<List<EventTicket>, Int>?>.getBagItemsAndUserCoins(
    viewModel: HomeViewModel,
) {
    when (val res = viewModel.telrarenRepository.getUserCoins()) {
        is Result.Success -> {
            Timber.i("getUserCoins() SUCCESS")
            val userCoins = res.data as Int
            when (val resBag = viewModel.telrarenRepository.getUserBag()) {
                is Result.Success -> {
                    Timber.i("fetchBag() SUCCESS")
                    val bagEvents = resBag.data as List<EventTicket>
                    // The pair holds the bag list first and the coin count second, matching the
                    // LiveData type.
                    emit(Pair(bagEvents, userCoins))
                }
                is Result.Error -> {
                    Timber.e("fetchBag() FAILED ${resBag.exception}")
                    emit(null)
                }
            }
        }
        is Result.Error -> {
            Timber.e("getUserCoins() FAILED ${res.exception}")
            emit(null)
        }
    }

}
