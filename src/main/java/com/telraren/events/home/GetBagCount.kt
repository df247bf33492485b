/*
 * Reads the stored bag count on the IO dispatcher and emits it, or 0 when the preference holds no
 * value.
 */
package com.telraren.events.home

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Int>.getBagCount(viewModel: HomeViewModel) {
    withContext(Dispatchers.IO) {
        val count = viewModel.prefsDataSource.getInt("PREFS_KEY_BAG_COUNT") ?: 0
        emit(count)
    }
}
