/*
 * Backs the profile screens. Each public action starts work in viewModelScope, mostly on
 * Dispatchers.IO, and calls AccountRepository members or the repository extension functions. It
 * reports through a LiveData made fresh for that call. Result.Error wrapping
 * NoConnectivityException becomes a no-internet state, and any other error becomes a generic one.
 * Changing an email is a two-step flow: sendEmailConfirmationMail saves the new address if needed
 * and sends a code, then confirmUpdateEmailUserAttributes validates that code and records the
 * outcome in emailConfirmationResult. Logout clears both preference stores but carries a fixed set
 * of onboarding and tutorial flags through the reset.
 */
package com.telraren.ui.profile.viewmodels

import analytics3.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.chat.ChatRepository
import com.telraren.datasource.PrefsDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.db.entity.User
import com.telraren.events.model.PhotoKey
import com.telraren.models.NotificationKey
import com.telraren.models.ReferralStatus
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.getPhotoUrl
import com.telraren.ui.onboarding.repository.getUser
import com.telraren.ui.onboarding.repository.logOut
import com.telraren.ui.onboarding.repository.sendEmailValidationCode
import com.telraren.ui.onboarding.repository.sendNotificationConfig
import com.telraren.ui.onboarding.repository.setProfile
import com.telraren.ui.onboarding.repository.validateEmail
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.exchange.NotificationTrigger
import app.exchange.NotificationTriggerDetails
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import profile.ProfileUpdate
import app.result.Resource
import app.result.BagErrorType
import app.common.result.Result

/**
 * The constructor is empty; Hilt fills the lateinit fields by member injection. Touching any of
 * them before injection throws UninitializedPropertyAccessException.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var chatRepository: ChatRepository

    @Inject
    lateinit var prefsDataSource: PrefsDataSource

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Set by confirmUpdateEmailUserAttributes to its latest coroutine and printed in that method's
     * first debug log; each call replaces the reference.
     */
    internal var job: Job? = null

    /**
     * Holds the last validation outcome as (email, confirmed). Only
     * confirmUpdateEmailUserAttributes writes it, always via postValue, and it reads it back to
     * skip repeat validations.
     */
    val emailConfirmationResult = MutableLiveData<Pair<String, Boolean>>()
    /**
     * Same object as emailConfirmationResult under a second name, so observers of either see
     * identical values.
     */
    val emailConfirmation: MutableLiveData<Pair<String, Boolean>> = emailConfirmationResult

    /**
     * The liveData block runs on IO once the result gains an active observer. A repository error
     * is collapsed to null, so observers get true, false or null for unknown. Each call builds a
     * new LiveData and queries again.
     */
    fun isVendorUser(): LiveData<Boolean?> {
        return liveData(Dispatchers.IO) {
            when (val result = accountRepository.isVendorUser()) {
                is Result.Error -> {
                    emit(null)
                }
                is Result.Success -> {
                    emit(result.data)
                }
            }
        }
    }

    /**
     * This view model's listener is removed before the size check, so the shared preference-change
     * listener is unregistered only when no other entry is left in source.listeners.
     */
    override fun onCleared() {
        super.onCleared()
        val source = prefsDataSource
        source.listeners.remove(bagCountListener)
        // Stop listening to the shared preferences once no listener is left
        if (source.listeners.size == 0) {
            source.getPrefs().unregisterOnSharedPreferenceChangeListener(source.preferenceChangeListener)
        }
    }

    /**
     * The timestamp is stored before the network call, so it is recorded even when sending the
     * code fails. Nothing is returned; the outcome goes to the caller's data, where success
     * carries a null payload.
     */
    private suspend fun sendEmailConfirmation(email: String, data: MutableLiveData<ViewState>) {
        prefsDataSource.putLong(System.currentTimeMillis(), "lastEmailChangeTimeStamp")
        val result = sendEmailValidationCode(email)
        when (result) {
            is Result.Error -> {
                when {
                    result.exception is NoConnectivityException -> {
                        data.postValue(ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION))
                    }
                    else -> {
                        data.postValue(ViewState.LoadingError(null))
                    }
                }
            }
            is Result.Success -> {
                data.postValue(ViewState.LoadingSuccessful(null))
            }
        }
    }

    /**
     * Returns at once; the LiveData holds no value until the coroutine posts either
     * Resource.Success with the fetched user or a Resource.Error, tagged NO_INTERNET only for
     * connectivity failures.
     */
    fun syncProfile(): MutableLiveData<Resource<User>> {
        val data = MutableLiveData<Resource<User>>()
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.getUser(true)) {
                is Result.Error -> {
                    data.postValue(when {
                        result.exception is NoConnectivityException -> {
                            Resource.Error(errorType = BagErrorType.NO_INTERNET)
                        }
                        else -> {
                            Resource.Error()
                        }
                    })
                }
                is Result.Success -> {
                    data.postValue(Resource.Success(result.data))
                }
            }
        }
        return data
    }

    //region PIC
    fun uploadProfilePhoto(smallFile: File, mediumFile: File, largeFile: File): MutableLiveData<ViewState> {
        // Idle and the result are both sent with postValue. If the result is posted before the
        // main thread handles Idle, LiveData delivers only the later value, so observers may never
        // see Idle.
        val data = MutableLiveData<ViewState>()
        data.postValue(ViewState.Idle)
        // The three parts use form field names small, medium and large. The JPEG media type and a
        // millisecond timestamp go into each filename, for example photo-small-<millis>.jpeg. Each
        // Date() is separate, so the three timestamps can differ.
        val smallRqBody = smallFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val small = MultipartBody.Part.createFormData("small", "photo-small-${Date().time}.jpeg", smallRqBody)
        val mediumRqBody = mediumFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val medium = MultipartBody.Part.createFormData("medium", "photo-medium-${Date().time}.jpeg", mediumRqBody)
        val largeRqBody = largeFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val large = MultipartBody.Part.createFormData("large", "photo-large-${Date().time}.jpeg", largeRqBody)
        viewModelScope.launch(Dispatchers.IO) {
            // asRequestBody reads each file only when OkHttp writes the request, so the files must
            // still exist while this upload runs.
            when(val result = accountRepository.uploadProfilePhoto(small, medium, large)) {
                is Result.Success -> {
                    data.postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during photo upload: $result")
                    data.postValue(when {
                        result.exception is NoConnectivityException -> {
                            ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                        }
                        else -> {
                            ViewState.LoadingError(null)
                        }
                    })
                }
            }
        }
        return data
    }

    fun getProfileURL(photoKey: PhotoKey?): MutableLiveData<String?> {
        val data = MutableLiveData<String?>()
        viewModelScope.launch(Dispatchers.IO) {
            // Prefers medium, then large, then small. With medium null and large set, the large
            // key is used. A null photoKey or all-null keys fall back to an empty key, which is
            // still sent to getPhotoUrl.
            val key = photoKey?.mediumPhotoKey ?: photoKey?.largePhotoKey ?: photoKey?.smallPhotoKey ?: ""
            when(val result = accountRepository.getPhotoUrl(key)) {
                is Result.Success -> {
                    data.postValue(result.data.signedUrl)
                }
                else -> {
                    Timber.e("Error during getting profile image URL: $result")
                    // Any non-success result yields null, the same value observers would see if no
                    // URL was posted at all.
                    data.postValue(null)
                }
            }
        }
        return data
    }

    /**
     * Fed only by bagCountListener below.
     */
    val bagCount = MutableLiveData<Int>()
    /**
     * Reacts only to the "PREFS_KEY_BAG_COUNT" key and ignores every other key. It posts the count
     * as currently stored, not a value carried with the change. Being a val keeps the same
     * reference, which onCleared relies on to remove it from the listener list.
     */
    internal val bagCountListener: (String) -> Unit = { key: String ->
        when(key) {
            "PREFS_KEY_BAG_COUNT" -> {
                bagCount.postValue(prefsDataSource.getInt("PREFS_KEY_BAG_COUNT"))
            }
        }
    }

    /**
     * This liveData block uses the builder's default main dispatcher and emits Loading before the
     * suspend setProfile call. On success, the code send and the user refetch run in order but
     * their results are ignored, so Success is emitted even if either fails.
     */
    fun updateProfile(user: ProfileUpdate): LiveData<ProfileUpdateState> = liveData {
            emit(ProfileUpdateState.Loading)
            when (val result = setProfile(user, accountRepository)) {
                is Result.Error -> {
                    if (result.exception is NoConnectivityException) {
                        emit(ProfileUpdateState.NoInternetError)
                    } else {
                        emit(ProfileUpdateState.Failure)
                    }
                }
                is Result.Success -> {
                    user.email?.let { email ->
                        sendEmailValidationCode(email)
                    }
                    accountRepository.getUser(true)
                    emit(ProfileUpdateState.Success)
                }
            }
    }

    /**
     * The states are singleton objects, so observers can branch on them with when and is checks.
     */
    sealed class ProfileUpdateState {
        object Loading : ProfileUpdateState()
        object Success : ProfileUpdateState()
        object Failure : ProfileUpdateState()
        object NoInternetError : ProfileUpdateState()
    }
    //endregion

    fun triggerNotificationForReferral() {
        // Nothing happens for an empty referral code. Otherwise a fire-and-forget request pairs
        // the REFERRAL_CODE notification key with the code and the SHARED status; its result is
        // not reported.
        val code = SecurePrefsDataSource.getReferralCode()
        if (code.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val trigger = NotificationTrigger(
                    NotificationKey.REFERRAL_CODE.key,
                    NotificationTriggerDetails(
                        code,
                        ReferralStatus.SHARED.key
                    )
                )
                accountRepository.triggerNotification(trigger)
            }
        }
    }


    //region Email confirmation
    fun sendEmailConfirmationMail(email: String): MutableLiveData<ViewState> {
        // Same Idle-then-result posting pattern as the photo upload.
        val data = MutableLiveData<ViewState>()
        data.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the stored user with getUser(false). The analytics event is logged as soon as
            // this succeeds, before any email is sent, so it is logged even when later steps fail.
            when (val resultUser = accountRepository.getUser(false)) {
                is Result.Success -> {
                    analyticsLogger.logEmailConfirmationRequested()
                    // If the stored email already matches, only a code is sent. If it differs, the
                    // profile is saved first, then the user is refetched with getUser(true), then
                    // the code goes to the new address.
                    if (resultUser.data.email == email) {
                        sendEmailConfirmation(email, data)
                    } else {
                        // A failed save stops the flow: no code is sent, and the error is mapped
                        // as elsewhere.
                        when(val result = setProfile(ProfileUpdate(email), accountRepository)) {
                            is Result.Success -> {
                                accountRepository.getUser(true)
                                sendEmailConfirmation(email, data)
                            }
                            is Result.Error -> {
                                data.postValue( when {
                                    result.exception is NoConnectivityException -> {
                                        ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                                    }
                                    else -> {
                                        ViewState.LoadingError(null)
                                    }
                                })
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // A failure to read the user is mapped the same way, and no email work is
                    // attempted.
                    data.postValue( when {
                        resultUser.exception is NoConnectivityException -> {
                            ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                        }
                        else -> {
                            ViewState.LoadingError(null)
                        }
                    })
                }
            }
        }
        return data
    }

    fun confirmUpdateEmailUserAttributes(smsCode: String?): MutableLiveData<Boolean> {
        Timber.d("ProfileViewModel", "Confirm Email code[$job]")
        val data = MutableLiveData<Boolean>()
        // The returned LiveData is separate from emailConfirmationResult. Both get the same true
        // or false, except on the skip path.
        job = viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.getUser(false)) {
                is Result.Success -> {
                    // A null stored email is treated as an empty string in both the skip check and
                    // the validation.
                    val email = result.data.email ?: ""
                    // value shows only posts the main thread has already applied, so a success
                    // posted moments earlier may not be visible yet.
                    val value = emailConfirmationResult.value
                    // Skip when this email has already been confirmed
                    if (value != null && value.first == email && value.second) {
                        Timber.d("ProfileViewModel", "Confirm Email code[***] email[$email] already done SKIPPING")
                        return@launch
                    } else {
                        Timber.d("ProfileViewModel", "Confirm Email code[***] user[$result]")
                        // A null smsCode is sent as an empty string rather than skipped.
                        when (val resultConfirm = validateEmail(email, smsCode.orEmpty())) {
                            is Result.Error -> {
                                Timber.d("ProfileViewModel", "Confirm Email code[***] email[$email] ERROR ")
                                data.postValue(false)
                                emailConfirmationResult.postValue(Pair(email, false))
                            }
                            is Result.Success -> {
                                Timber.d("ProfileViewModel", "Confirm Email code[***] email[$email] SUCCESS")
                                data.postValue(true)
                                emailConfirmationResult.postValue(Pair(email, true))
                            }
                        }
                    }
                }
                is Result.Error -> {
                    data.postValue(false)
                    // With no user available, the outcome is recorded under an empty email, which
                    // a later skip check for a real address will not match.
                    emailConfirmationResult.postValue(Pair("", false))
                }
            }
        }
        return data
        }

    fun sendNotificationsConfig(state: Boolean) {
        // Runs only while SecurePrefsDataSource reports a logged-in state. It runs on
        // viewModelScope's default main dispatcher, and the call's result is ignored.
        if (SecurePrefsDataSource.isLoggedIn()) {
            viewModelScope.launch {
                sendNotificationConfig(state)
            }
        }
    }
    //endregion

    fun deleteAccount(): MutableLiveData<ViewState> {
        // Same Idle-then-result pattern as the photo upload; success wraps whatever the repository
        // returns.
        val data = MutableLiveData<ViewState>()
        data.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.deleteAccount()) {
                is Result.Success -> {
                    data.postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during getting delete account: $result")
                    data.postValue( when {
                        result.exception is NoConnectivityException -> {
                            ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                        }
                        else -> {
                            ViewState.LoadingError(null)
                        }
                    })
                }
            }
        }
        return data
    }

    fun deleteUserData(): MutableLiveData<ViewState> {
        // Mirrors deleteAccount but calls deleteUserData, with its own error log message.
        val data = MutableLiveData<ViewState>()
        data.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = accountRepository.deleteUserData()) {
                is Result.Success -> {
                    data.postValue(ViewState.LoadingSuccessful(result.data))
                }
                is Result.Error -> {
                    Timber.e("Error during getting delete user data: $result")
                    data.postValue( when {
                        result.exception is NoConnectivityException -> {
                            ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION)
                        }
                        else -> {
                            ViewState.LoadingError(null)
                        }
                    })
                }
            }
        }
        return data
    }

    fun logout(): LiveData<ViewState> {
        // Steps run in order on IO. The beta flag is read first, before any preference is cleared.
        // The server logout, Firebase sign-out and local user refresh follow; their results are
        // not checked, so success is emitted whenever no exception is thrown.
        return liveData(viewModelScope.coroutineContext) {
            withContext(Dispatchers.IO){
                emit(ViewState.Idle)
                val betaAlreadySeen = prefsDataSource.getPrefs().getBoolean("betaAlreadySeen", false)
                // The accessKey argument is the Firebase Messaging token. suspendCoroutine
                // suspends until the token task completes, and the refresh key is read from secure
                // prefs before they are cleared below.
                accountRepository.logOut(refreshKey = SecurePrefsDataSource.getRefreshKey(), accessKey = suspendCoroutine { continuation ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        continuation.resume(task.result)
                    }
                })
                FirebaseAuth.getInstance(Firebase.app).signOut()
                accountRepository.userDao.refresh()

                // Tutorial flags survive the preferences reset
                val homeTutorialAlreadySeen = prefsDataSource.getPrefs().getBoolean("homeTutorialAlreadySeen", false)
                val walletTutorialAlreadySeen = prefsDataSource.getPrefs().getBoolean("walletTutorialAlreadySeen", false)
                val roadmapTutorialAlreadySeen = prefsDataSource.getPrefs().getBoolean("roadmapTutorialAlreadySeen", false)
                val paymentTutorialAlreadySeen = prefsDataSource.getPrefs().getBoolean("paymentTutorialAlreadySeen", false)
                val eventDetailsTutorialAlreadySeen = prefsDataSource.getPrefs().getBoolean("eventDetailsTutorialAlreadySeen", false)
                prefsDataSource.removeAllPreferences()
                prefsDataSource.putBoolean("homeTutorialAlreadySeen", homeTutorialAlreadySeen)
                prefsDataSource.putBoolean("walletTutorialAlreadySeen", walletTutorialAlreadySeen)
                prefsDataSource.putBoolean("roadmapTutorialAlreadySeen", roadmapTutorialAlreadySeen)
                prefsDataSource.putBoolean("paymentTutorialAlreadySeen", paymentTutorialAlreadySeen)
                prefsDataSource.putBoolean("eventDetailsTutorialAlreadySeen", eventDetailsTutorialAlreadySeen)
                // Written as true whatever its previous value, so onboarding is not shown again
                // after logout.
                prefsDataSource.putBoolean("onboardingAlreadySeen", true)
                prefsDataSource.putBoolean("betaAlreadySeen", betaAlreadySeen)
                // apply() clears the in-memory secure preferences at once and writes to disk in
                // the background.
                SecurePrefsDataSource.instance.prefs.edit().clear().apply()
                emit(ViewState.LoadingSuccessful(null))
            }
        }
    }

}
