/*
 * Fetches phone prefixes from the view model's repository with false as the argument and posts the
 * Result unchanged, success or error, from the main dispatcher.
 */
package com.telraren.ui.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import com.telraren.db.entity.PhonePrefix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.result.Result

suspend fun loadPrefixes(vm: PhonePrefixesViewModel, prefixesLiveData: MutableLiveData<Result<List<PhonePrefix>>>) {
    val result = vm.phonePrefixesRepository.getPrefixes(false)
    withContext(Dispatchers.Main) {
        prefixesLiveData.postValue(result)
    }
}
