/*
 * Invalidates the current wallet history source, or does nothing when the factory holds none.
 */
package com.telraren.repositories

import app.viewmodel.WalletHistoryDataSourceFactory

internal class InvalidateUserHistory(
    private val stateHolder: WalletHistoryDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.invalidate()
    }
}
