/*
 * Takes the wallet history source's stored retry action and nulls it before invoking it, so each
 * stored retry runs at most once.
 */
package com.telraren.repositories

import app.viewmodel.WalletHistoryDataSourceFactory

internal class ClearUserHistoryRetry(
    private val stateHolder: WalletHistoryDataSourceFactory
) : () -> Unit {

    override fun invoke() {
        stateHolder.sourceLiveData.value?.let {
            val retry = it.retryAction
            it.retryAction = null
            retry?.invoke()
        }
    }
}
