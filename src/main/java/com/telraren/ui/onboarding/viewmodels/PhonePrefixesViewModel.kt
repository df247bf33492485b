/*
 * Loads phone prefixes on the IO dispatcher into a per-call LiveData of Result. It keeps the full
 * and filtered prefix lists as plain mutable fields and stores the chosen prefix's four values in
 * preferences. It uses both constructor and field injection, so prefsDataSource must be injected
 * before savePrefix runs, or the lateinit access throws.
 */
package com.telraren.ui.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import com.telraren.datasource.PrefsDataSource
import com.telraren.db.entity.PhonePrefix
import com.telraren.ui.onboarding.repository.PhonePrefixesRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhonePrefixesViewModel @Inject constructor(): ViewModel() {

    @Inject
    internal lateinit var phonePrefixesRepository: PhonePrefixesRepository
    @Inject
    internal lateinit var prefsDataSource: PrefsDataSource

    var prefixes = listOf<PhonePrefix>()
    /**
     * Starts as the same list object as prefixes. Assigning prefixes later does not change this
     * field.
     */
    var filteredPrefixes = prefixes

    fun getPrefixesLiveData(): MutableLiveData<Result<List<PhonePrefix>>> {

        val liveData = MutableLiveData<Result<List<PhonePrefix>>>()

        viewModelScope.launch(Dispatchers.IO) {

            loadPrefixes(this@PhonePrefixesViewModel, liveData)
        }

        return liveData
    }

    fun savePrefix(
        prefix: String,
        country: String,
        flag: String, code: String) {

        // The four values are stored under separate keys, so reading them back must use these same
        // key strings.
        prefsDataSource.putString("prefsPrefix", prefix)
        prefsDataSource.putString("prefsPrefixCountry", country)
        prefsDataSource.putString("prefsPrefixFlag", flag)
        prefsDataSource.putString("prefsPrefixCode", code)
    }

}
