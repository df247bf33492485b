package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.NotificationTrigger
import app.exchange.PayWithNewCardData
import app.exchange.Payment
import app.exchange.ProfileNotification
import app.exchange.ProfilePhotoKeys
import app.exchange.PushNotificationsInfo
import app.exchange.SubmitExperienceSuggestion
import app.logging.Logger2
import com.telraren.db.entity.User
import com.telraren.events.model.PhotoSignedURL
import com.telraren.models.PaymentStartResponse
import com.telraren.models.ProfileBillingAddress
import com.telraren.models.auth.AccountStatus
import com.telraren.repositories.BaseRepository
import requests.ChangePasswordBody
import requests.EmailBoo
import requests.ProfileAPI2
import onboarding.OnboardingVersion
import dao.PhonePrefixDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.IOException

/**
 * Each method builds its API client through ApiFactory and returns a Result. createAuthApi serves
 * sign-up, sign-in, validation codes, passwords and onboarding versions. createTelrarenApi serves
 * the profile, payments, notifications and account data.
 */
class AccountRepository(private val phoneCountryCodeDao: PhonePrefixDao) : BaseRepository() {

    suspend fun signUp(email: String, password: String): Result<Unit> =
        safeApiCall(
            {
                // Only the status code decides the result. Any response body is ignored.
                val response = ApiFactory.createAuthApi().signUpAsync(Signup2(email, password)).await()
                if (response.isSuccessful) {
                    Result.Success(Unit)
                } else {
                    Result.Error(IOException("Failed to retrieve account status"))
                }
            }, "Failed to retrieve account status"
        )

    suspend fun signIn(email: String, password: String): Result<Unit> =   safeApiCall(
        {
            val response = ApiFactory.createAuthApi().signInAsync(Signin2(email, password)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(getTelrarenError(response))
            }
        }, "Failed to send validation code"
    )

    suspend fun validateSignUp(phone: String, code: String): Result<Unit> =
        safeApiCall(
            {
                val response = ApiFactory.createAuthApi()
                    .signUpConfirmationAsync(SignUpConfirmation(phone, code)).await()
                if (response.isSuccessful) {
                    Result.Success(Unit)
                } else {
                    Result.Error(IOException("Failed to validate account"))
                }
            }, "Failed to validate account"
        )

    suspend fun validateEmail(email: String, code: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi()
                .emailConfirmationAsync(EmailConfirmation(code, email)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to validate email"))
            }
        }, "Failed to validate email"
    )

    suspend fun checkAccountStatus(email: String): Result<AccountStatus> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().getAccountStatusAsync(EmailBoo(email)).await()
            val status = response.body()

            // A successful response with no body is treated as a failure, not as a Success holding
            // null. The other calls that return a body follow the same rule.
            if (response.isSuccessful && status != null) {
                Result.Success(status)
            } else {
                Result.Error(IOException("Failed to retrieve account status"))
            }
        }, "Failed to retrieve account status"
    )

    suspend fun sendUserValidationCode(phoneNumber: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().sendValidationCodeAsync(phoneNumber).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to send validation code"))
            }
        }, "Failed to send validation code"
    )

    suspend fun registerPhoneNumber(phone: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().registerPhoneNumberAsync(phone).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to register phone number"))
            }
        }, "Failed to register phone number"
    )

    suspend fun resetPassword(email: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().resetPasswordAsync(EmailBoo(email)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to reset password"))
            }
        }, "Failed to reset password"
    )

    suspend fun validateForgotPassword(
        email: String,
        code: String,
        password: String
    ): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi()
                .confirmForgotPasswordAsync(password, code, email).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to validate password change"))
            }
        },
        "Failed to validate password change"
    )

    suspend fun changePassword(
        accessToken: String,
        oldPassword: String,
        newPassword: String
    ): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi()
                .changePasswordAsync(ChangePasswordBody(oldPassword, newPassword, accessToken)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                // Logs the status code and error body before mapping. The Result carries only the
                // mapped TelrarenError, so this log entry is the only place the raw details survive.
                Logger2.e(IOException("Password change failed ${response.code()} ${response.errorBody()}"))
                Result.Error(getTelrarenError(response))
            }
        }, "Password change failed"
    )

    suspend fun isVendorUser(): Result<Boolean> = safeApiCall(
        {
            when (val userResult = getUser(false)) {
                is Result.Success -> Result.Success(userResult.data.isVendor == true)
                else -> Result.Error(Exception("Failed to retrieve user profile"))
            }
        }, "Failed to retrieve user profile"
    )

    suspend fun setProfile(profile: ProfileAPI2): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().setProfileAsync(profile).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(getTelrarenError(response))
            }
        }, "Failed to save profile info"
    )

    suspend fun sendEmailValidationCode(email: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().sendEmailValidationCodeAsync(email).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to send email validation code"))
            }
        }, "Failed to send email validation code"
    )

    /**
     * In-memory cache filled by getUser. It is public and mutable, so anything that assigns it
     * changes what getUser(false), isVendorUser and hasNameAndBirthDate see, with no network call.
     */
    var user: User? = null

    // Serves the cached user unless a refresh is requested or nothing is cached yet
    suspend fun getUser(refresh: Boolean): Result<User> {
        // Unlike the other calls, this body is not wrapped in safeApiCall, so an exception thrown
        // by await() reaches the caller instead of becoming a Result.Error. It runs on
        // Dispatchers.IO whatever dispatcher the caller uses.
        return withContext(Dispatchers.IO) {
            val cachedUser = user
            if (!refresh && cachedUser != null) {
                Result.Success(cachedUser)
            } else {
                val response = ApiFactory.createTelrarenApi().getUserAsync().await()
                val fetchedUser = response.body()
                if (response.isSuccessful && fetchedUser != null) {
                    // The cache is written only on a successful response with a body. A failed
                    // refresh leaves the previously cached user in place, though this call still
                    // returns Result.Error.
                    user = fetchedUser
                    Result.Success(fetchedUser)
                } else {
                    Result.Error(IOException("Failed to retrieve user profile"))
                }
            }
        }
    }

    suspend fun hasNameAndBirthDate(): Result<Boolean> = safeApiCall(
        {
            // Uses the cached user when one exists, so a name or birthdate saved since the last
            // refresh is not seen here.
            val result = getUser(refresh = false)
            if (result is Result.Success) {
                val user = result.data
                // Both null and "" count as missing, so a user with name = "" and any birthdate
                // yields false.
                val hasName = !user.name.isNullOrEmpty()
                val hasBirthdate = !user.birthdate.isNullOrEmpty()
                Result.Success(hasName && hasBirthdate)
            } else {
                Result.Error(Exception("Failed to retrieve user profile"))
            }
        }, "Failed to retrieve user profile"
    )

    suspend fun accountSync(): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().accountSyncAsync().await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception("Failed to sync account"))
            }
        }, "Failed to sync account"
    )

    suspend fun logOut(id: String, refreshToken: String): Result<Unit> = safeApiCall(
        {
            // Sends both id and refreshToken in one LogoutBody. The cached user is not cleared
            // here.
            val response = ApiFactory.createTelrarenApi().signOutAsync(LogoutBody(id, refreshToken)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(getTelrarenError(response))
            }
        }, "Failed to send validation code"
    )

    suspend fun claimReferral(id: Long, code: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().claimReferralAsync(id, code).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun notifyReferral(id: Int, code: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().notifyReferralAsync(id, code).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    /**
     * Only signIn, changePassword, setProfile and logOut map failures through here. Every other
     * call turns a failed response into a plain IOException or Exception, so its callers cannot
     * tell 401 from 404. Any code outside 401, 403 and 404, including 5xx, becomes
     * UnknownException.
     */
    private fun getTelrarenError(response: Response<*>): TelrarenError =
        when (response.code()) {
            401 -> TelrarenError.UnauthorizedException
            403 -> TelrarenError.ForbiddenException
            404 -> TelrarenError.NotFoundException
            else -> TelrarenError.UnknownException
        }

    suspend fun deleteAccount(): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().deleteAccountAsync().await()
            if (response.isSuccessful) {
                // Success always carries true. A failure is only ever reported as Result.Error,
                // never as Success(false). The other Result<Boolean> calls here follow the same
                // rule.
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun newAccountSync(): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().newAccountSyncAsync().await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun getPaymentMethods(): Result<Payment> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().getPaymentMethodsAsync().await()
            val payment = response.body()
            if (response.isSuccessful && payment != null) {
                Result.Success(payment)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun makePrimaryCard(cardId: String): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().makePrimaryCardAsync(cardId).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun removeCard(cardId: String): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().removeCardAsync(cardId).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun addCard(body: PayWithNewCardData): Result<PaymentStartResponse> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().addCardAsync(body).await()
            val paymentStartResponse = response.body()
            if (response.isSuccessful && paymentStartResponse != null) {
                Result.Success(paymentStartResponse)
            } else {
                Result.Error(IOException("Error occurred during adding a card"))
            }
        }, "Error occurred"
    )

    /**
     * Any of the three parts may be null. Each is passed to the API unchanged. Success requires a
     * non-null ProfilePhotoKeys body.
     */
    suspend fun uploadProfilePhoto(
        smallPhoto: MultipartBody.Part?,
        mediumPhoto: MultipartBody.Part?,
        largePhoto: MultipartBody.Part?
    ): Result<ProfilePhotoKeys> =
        safeApiCall(
            {
                val response = ApiFactory.createTelrarenApi()
                    .uploadProfilePhotoAsync(smallPhoto, mediumPhoto, largePhoto).await()
                val photoKeys = response.body()
                if (response.isSuccessful && photoKeys != null) {
                    Result.Success(photoKeys)
                } else {
                    // Both a non-2xx response and a 2xx with no body end up here, with the same
                    // message.
                    Result.Error(IOException("Error occurred"))
                }
            },
            "Error occurred"
        )

    suspend fun sendNotificationConfig(config: Boolean): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi()
                .sendNotificationConfigAsync(NotificationConfig2(config)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun sendPushNotificationMessage(
        eventId: Int,
        title: String,
        body: String,
        imageUrl: String,
        deepLink: String,
        topic: String,
        recipients: List<String>
    ): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi()
                .sendPushNotificationMessageAsync(eventId, body, title, imageUrl, deepLink, topic, recipients)
                .await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    /**
     * The list is sent as is in a single request. An empty list is not short-circuited and still
     * reaches the API.
     */
    suspend fun updateNotificationSettings(list: ArrayList<PushNotification>): Result<Unit> =
        safeApiCall(
            {
                val response = ApiFactory.createTelrarenApi().updateTelrarenNotificationArrayAsync(list).await()
                if (response.isSuccessful) {
                    Result.Success(Unit)
                } else {
                    Result.Error(IOException("Error occurred"))
                }
            }, "Error occurred"
        )

    suspend fun triggerNotification(trigger: NotificationTrigger): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().triggerNotificationAsync(trigger).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun updateBillingAddresses(body: ProfileBillingAddress): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().updateProfileBillingAddressAsync(body).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun createBillingAddresses(body: ProfileBillingAddress): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().createProfileBillingAddressAsync(body).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun deleteBillingAddresses(id: Int): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().deleteProfileBillingAddressAsync(id).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun deleteUserData(): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().deleteUserDataAsync().await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun getBillingAddresses(): Result<List<ProfileBillingAddress>> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().getProfileBillingAddressAsync().await()
            val addresses = response.body()
            if (response.isSuccessful && addresses != null) {
                Result.Success(addresses)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun getNotificationSettings(): Result<List<ProfileNotification>> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().profileNotificationsAsync().await()
            val notifications = response.body()
            if (response.isSuccessful && notifications != null) {
                Result.Success(notifications)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun firebasePushInfo(transactionId: String): Result<PushNotificationsInfo> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi()
                .firebasePushInfoAsync(EventTransactionId(transactionId)).await()
            val pushInfo = response.body()
            if (response.isSuccessful && pushInfo != null) {
                Result.Success(pushInfo)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun getPhotoUrl(key: String): Result<PhotoSignedURL> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().getPhotoURLAsync(PhotoKey(key)).await()
            val photoUrl = response.body()
            if (response.isSuccessful && photoUrl != null) {
                Result.Success(photoUrl)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    suspend fun submitExperience(body: SubmitExperienceSuggestion): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createTelrarenApi().submitExperienceSuggestionAsync(body).await()
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )

    /**
     * The token is passed explicitly rather than read from stored state. Only a non-null
     * OnboardingVersion body counts as success.
     */
    suspend fun getOnboardingVersions(token: String): Result<OnboardingVersion> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().onboardingVersionsAsync(token).await()
            val versions = response.body()
            if (response.isSuccessful && versions != null) {
                Result.Success(versions)
            } else {
                Result.Error(IOException("Failed to get onboarding version"))
            }
        }, "Failed to get onboarding version"
    )

    suspend fun setAcceptedOnboardingVersions(
        token: String,
        body: OnboardingVersion
    ): Result<Unit> = safeApiCall(
        {
            // Sends the versions the caller chose to mark as accepted. The response body is
            // ignored and only the status decides the result.
            val response = ApiFactory.createAuthApi().acceptOnboardingsAsync(token, body).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to send accepted versions"))
            }
        }, "Failed to send accepted versions"
    )
}
