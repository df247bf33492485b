/*
 * Invalidates the current wallet tickets data source, and does nothing when none is set.
 */
package com.telraren.repositories

import app.wallet.tickets.WalletTicketsDataSourceFactory

fun invalidatePurchasesDataSource(sourceFactory: WalletTicketsDataSourceFactory) {
	sourceFactory.sourceLiveData.value?.invalidate()
}
