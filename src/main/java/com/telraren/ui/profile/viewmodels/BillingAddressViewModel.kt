/*
 * Exposes billing-address load, create, update and delete calls, phone prefixes and the current
 * user to the UI, each returned as a fresh LiveData that a coroutine on Dispatchers.IO fills from
 * a repository result. The three lateinit dependencies must be assigned before any method runs, or
 * the first access throws UninitializedPropertyAccessException. The four billing-address calls
 * start at ViewState.Idle, then post LoadingSuccessful with the result data, or LoadingError
 * carrying NO_INTERNET_CONNECTION for a NoConnectivityException and null for any other failure.
 */
package com.telraren.ui.profile.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.datasource.PrefsDataSource
import com.telraren.db.entity.PhonePrefix
import com.telraren.db.entity.User
import com.telraren.models.ProfileBillingAddress
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import com.telraren.ui.common.ViewState.ErrorType
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.PhonePrefixesRepository
import com.telraren.ui.onboarding.repository.getUser
import com.telraren.ui.onboarding.repository.setProfile
import profile.ProfileUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

class BillingAddressViewModel : ViewModel() {

    lateinit var prefsDataSource: PrefsDataSource
    lateinit var phonePrefixesRepository: PhonePrefixesRepository
    lateinit var accountRepository: AccountRepository
    var selectedPhonePrefix: PhonePrefix? = null

    fun getBillingAddresses(): MutableLiveData<ViewState> = MutableLiveData<ViewState>().apply {
        // Idle is posted rather than set, so if the IO result is posted before the main thread
        // dispatches Idle, postValue coalesces them and observers see only the result.
        this.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.getBillingAddresses()) {
                is Result.Success -> {
                    postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during getting billing addresses: $result")
                    postValue(ViewState.LoadingError(if (result.exception is NoConnectivityException) ErrorType.NO_INTERNET_CONNECTION else null))
                }
            }
        }
    }

    fun createBillingAddresses(address: ProfileBillingAddress): MutableLiveData<ViewState> = MutableLiveData<ViewState>(ViewState.Idle).apply {
        viewModelScope.launch(Dispatchers.IO) {
            // An account without an email takes the billing address email
            val user = accountRepository.getUser(false)
            // Runs only when the user lookup succeeds and its email is null or empty; a failed
            // lookup skips straight to creating the address.
            if (user is Result.Success && user.data.email.isNullOrEmpty()) {
                // address.email must be non-null on this path, since the !! throws inside the
                // coroutine otherwise and nothing further is posted.
                setProfile(ProfileUpdate(email = address.email!!), accountRepository)
                // The value comes first and the key second, so this stores the current epoch
                // milliseconds under lastEmailChangeTimeStamp.
                prefsDataSource.putLong(System.currentTimeMillis(), "lastEmailChangeTimeStamp")
                // The returned user is discarded; the call is made only for what the repository
                // does with it.
                accountRepository.getUser(true)
            }

            // Address creation runs whether or not the email update above succeeded, because
            // setProfile's result is not checked.
            when (val result = accountRepository.createBillingAddresses(address)) {
                is Result.Success -> {
                    postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during creating billing addresses: $result")
                    postValue(ViewState.LoadingError(if (result.exception is NoConnectivityException) ErrorType.NO_INTERNET_CONNECTION else null))
                }
            }
        }
    }

    fun updateBillingAddresses(address: ProfileBillingAddress): MutableLiveData<ViewState> = MutableLiveData<ViewState>(ViewState.Idle).apply {
        viewModelScope.launch(Dispatchers.IO) {
            // The package-qualified name is required: an unqualified call with a
            // ProfileBillingAddress argument would resolve to this class's own
            // updateBillingAddresses and recurse.
            when (val result = com.telraren.ui.onboarding.repository.updateBillingAddresses(address)) {
                is Result.Success -> {
                    postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during updating billing addresses: $result")
                    postValue(ViewState.LoadingError(if (result.exception is NoConnectivityException) ErrorType.NO_INTERNET_CONNECTION else null))
                }
            }
        }
    }

    fun deleteBillingAddresses(billingAddressId: Int): MutableLiveData<ViewState> = MutableLiveData<ViewState>(ViewState.Idle).apply {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.deleteBillingAddresses(billingAddressId)) {
                is Result.Success -> {
                    postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during deleting billing addresses: $result")
                    postValue(ViewState.LoadingError(if (result.exception is NoConnectivityException) ErrorType.NO_INTERNET_CONNECTION else null))
                }
            }
        }
    }

    fun getPrefixesLiveData(): MutableLiveData<List<PhonePrefix>> = MutableLiveData<List<PhonePrefix>>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed lookup posts an empty list instead of leaving the LiveData unset, so
            // observers always receive one emission.
            when (val result = phonePrefixesRepository.getPrefixes(false)) {
                is Result.Error -> {
                    withContext(Dispatchers.Main) {
                        postValue(listOf())
                    }
                }
                is Result.Success -> {
                    withContext(Dispatchers.Main) {
                        postValue(result.data)
                    }
                }
            }
        }
    }

    /**
     * The liveData builder starts this block only once the LiveData has an active observer, and
     * emits null rather than an error state when the lookup fails.
     */
    fun getUser(): LiveData<User?> = liveData(Dispatchers.IO) {
        when (val result = accountRepository.getUser(false)) {
            is Result.Error -> {
                emit(null)
            }
            is Result.Success -> {
                emit(result.data)
            }
        }
    }
}
