/*
 * Runs the current data source's pending retry callback once, clearing it before the call so
 * repeat calls do nothing.
 */
package com.telraren.repositories

import app.wallet.tickets.WalletTicketsDataSourceFactory

fun WalletTicketsDataSourceFactory.retryUserPurchasesFetching() {
	sourceLiveData.value?.run {
		val cb = retryCallback
		retryCallback = null
		cb?.invoke()
	}
}
