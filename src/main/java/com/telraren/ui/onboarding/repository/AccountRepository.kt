/*
 * Wraps the app's user and auth backend calls in suspend functions that return a Result instead of
 * a raw Retrofit Response. Each method builds a fresh API object from ApiFactory, awaits the
 * deferred call, and maps the response to Result.Success or to Result.Error with a fixed message.
 * Some methods also require a non-null body before they report success. The methods from signUp
 * onward run inside the inherited safeApiCall with a fallback message. The earlier methods do not,
 * and nothing in them catches an exception thrown by await, so that exception reaches the caller.
 * The two profile checks read the user through getUser(false), and changePassword maps failures
 * through getTelrarenError.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.dao.UserDao
import app.exchange.NotificationTrigger
import app.exchange.PayWithNewCardData
import app.exchange.Payment
import app.exchange.ProfileNotification
import app.exchange.ProfilePhotoKeys
import app.exchange.SubmitExperienceSuggestion
import app.exchange.PushNotificationsInfo
import timber.log.Timber
import onboarding.OnboardingVersion
import com.telraren.db.entity.User
import com.telraren.events.model.ReferralClaimDto
import com.telraren.models.PaymentStartResponse
import com.telraren.models.ProfileBillingAddress
import com.telraren.models.auth.AccountStatus
import com.telraren.repositories.BaseRepository
import app.exchange.PhoneNumberDto
import auth.AccountStatusRequest
import auth.ChangePasswordRequest
import auth.RegisterRequest
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.IOException

class AccountRepository(internal val userDao: UserDao) : BaseRepository() {

    suspend fun getNotificationSettings(): Result<List<ProfileNotification>> {
        val response = ApiFactory.createUserApi().getProfileNotificationsAsync().await()
        val data = response.body()
        // Both conditions are needed: a 2xx reply with an empty body, such as a 204, leaves data
        // null and is reported as an error rather than as an empty list.
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting notification settings"))
    }

    suspend fun firebasePushInfo(token: String): Result<PushNotificationsInfo> {
      val response = ApiFactory.createUserApi().getFirebasePushInfoAsync(token).await()
      val data = response.body()
      if (response.isSuccessful && data != null) return Result.Success(data)
      return Result.Error(IOException("Error occurred during getting Firebase push info"))
    }

    suspend fun getPaymentMethods(): Result<Payment> {
        val response = ApiFactory.createUserApi().getPaymentMethodsAsync().await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting payment methods"))
    }

    suspend fun getBillingAddresses(): Result<List<ProfileBillingAddress>> {
        val response = ApiFactory.createUserApi().getBillingAddressesAsync().await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting billing addresses"))
    }

    suspend fun createBillingAddresses(address: ProfileBillingAddress): Result<Boolean> {
        val response = ApiFactory.createUserApi().createUserAddressAsync(address).await()
        // Only the status code is checked and the body is ignored, so any 2xx counts as success.
        // The Boolean is always true on success, and a failure never yields Success(false).
        if (response.isSuccessful) return Result.Success(true)
        return Result.Error(IOException("Error occurred during creating billing addresses"))
    }

    suspend fun deleteBillingAddresses(addressId: Int): Result<Boolean> {
        val response = ApiFactory.createUserApi().deleteUserAddressAsync(addressId).await()
        if (response.isSuccessful) return Result.Success(true)
        return Result.Error(IOException("Error occurred during deleting billing addresses"))
    }

    suspend fun deleteAccount(): Result<Boolean> {
      val response = ApiFactory.createUserApi().deleteAccountAsync().await()
      // Like the billing calls, this returns a constant true on success, so callers only need to
      // branch on Success versus Error.
      if (response.isSuccessful) return Result.Success(true)
      return Result.Error(IOException("Error occurred during deleting account"))
    }

    suspend fun deleteUserData(): Result<Boolean> {
      val response = ApiFactory.createUserApi().deleteUserDataAsync().await()
      if (response.isSuccessful) return Result.Success(true)
      return Result.Error(IOException("Error occurred during deleting user data"))
    }

  suspend fun getOnboardingVersions(platform: String): Result<OnboardingVersion> {
    val response = ApiFactory.createUserApi().getCurrentOnboardingVersionAsync(platform).await()
    // The body is kept only when the response is also successful; otherwise the elvis branch
    // builds the error. Unlike its neighbours, this error wraps a plain Exception, so callers
    // matching on IOException will not catch it.
    return response.body()?.takeIf { response.isSuccessful }?.let {
      Result.Success(it)
    } ?: run {
      Result.Error(Exception("Failed to get onboarding version"))
    }
  }

  suspend fun claimReferral(referenceId: Long, referralCode: String): Result<Unit> {
    val params = ReferralClaimDto(referenceId, referralCode)
    val response = ApiFactory.createUserApi().claimReferralAsync(params).await()
    val data = response.body()
    // The body type here is Unit, yet a non-null body is still required, so a successful reply
    // whose body deserializes to null is reported as an error.
    if (response.isSuccessful && data != null) {
      return Result.Success(data)
    }
    return Result.Error(IOException("Error occurred during getting referral code"))
  }

    suspend fun signUp(email: String, password: String): Result<Unit> =
        safeApiCall(
            {
                val response = ApiFactory.createAuthApi().registerAccountAsync(RegisterRequest(email, password)).await()
                // Any 2xx status counts as a completed registration, and the response body is not
                // read.
                if (response.isSuccessful) {
                    Result.Success(Unit)
                } else {
                    Result.Error(IOException("Failed to retrieve account status"))
                }
            }, "Failed to retrieve account status"
        )

    suspend fun signIn(email: String, password: String): Result<Unit> =   safeApiCall(
        {
            // Passes this repository as the third argument, so the package-level signIn can use
            // its members. Any Result that function returns becomes the result of this call.
            com.telraren.ui.onboarding.repository.signIn(email, password, this)
        }, "Failed to send validation code"
    )

    suspend fun validateSignUp(phone: String, code: String): Result<Unit> =
        safeApiCall(
            {
                // Delegates to the package-level function of the same name, which takes the phone
                // and code as given.
                com.telraren.ui.onboarding.repository.validateSignUp(phone, code)
            }, "Failed to validate account"
        )

    suspend fun checkAccountStatus(email: String): Result<AccountStatus> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().getAccountStatusAsync(AccountStatusRequest(email)).await()
            val status = response.body()

            // A successful response without a parseable status body is treated the same as a
            // failed request.
            if (response.isSuccessful && status != null) {
                Result.Success(status)
            } else {
                Result.Error(IOException("Failed to retrieve account status"))
            }
        }, "Failed to retrieve account status"
    )

    suspend fun resetPassword(email: String): Result<Unit> = safeApiCall(
        {
            val response = ApiFactory.createAuthApi().forgotPasswordAsync(PhoneNumberDto(email)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(IOException("Failed to reset password"))
            }
        }, "Failed to reset password"
    )

    suspend fun changePassword(
        accessToken: String,
        oldPassword: String,
        newPassword: String
    ): Result<Unit> = safeApiCall(
        {
            // ChangePasswordRequest takes its arguments in a different order from this method: old
            // password, new password, then the access token. Keep that order in mind when editing
            // either signature.
            val response = ApiFactory.createAuthApi()
                .changePasswordAsync(ChangePasswordRequest(oldPassword, newPassword, accessToken)).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                // Logs the status code and error body before mapping. The Result carries only the
                // mapped TelrarenError, so this log entry is the only place the raw details survive.
                Timber.e(IOException("Password change failed ${response.code()} ${response.errorBody()}"))
                // This is the only method that maps the HTTP status to a typed error, so callers
                // can tell an expired token (401) apart from other failures.
                Result.Error(getTelrarenError(response))
            }
        }, "Password change failed"
    )

    suspend fun isVendorUser(): Result<Boolean> = safeApiCall(
        {
            // Comparing with true maps a null isVendor to false. For example, a profile with
            // isVendor null gives Success(false), while a failed profile load gives an Error.
            when (val userResult = getUser(false)) {
                is Result.Success -> Result.Success(userResult.data.isVendor == true)
                else -> Result.Error(Exception("Failed to retrieve user profile"))
            }
        }, "Failed to retrieve user profile"
    )

    var cachedUser: User? = null

    suspend fun hasNameAndBirthDate(): Result<Boolean> = safeApiCall(
        {
            // forceRefresh is false here, so a previously loaded profile may be used instead of a
            // fresh request.
            val result = getUser(forceRefresh = false)
            if (result is Result.Success) {
                val user = result.data
                // isNullOrEmpty treats "" as missing, but a name of " " counts as present. A user
                // with name "A" and birthdate null therefore yields Success(false).
                val hasName = !user.name.isNullOrEmpty()
                val hasBirthdate = !user.birthdate.isNullOrEmpty()
                Result.Success(hasName && hasBirthdate)
            } else {
                Result.Error(Exception("Failed to retrieve user profile"))
            }
        }, "Failed to retrieve user profile"
    )

    suspend fun submitExperienceSuggestion(request: SubmitExperienceSuggestion): Result<Unit> = safeApiCall(
        {
            // The request object is passed through unchanged, and success depends only on the
            // status code.
            val response = ApiFactory.createUserApi().submitExperienceAsync(request).await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception("Failed to submit experience suggestion"))
            }
        }, "Failed to submit experience suggestion"
    )

    suspend fun accountSync(): Result<Unit> = safeApiCall(
        {
            // No body is read, so any 2xx status completes the sync as far as this method is
            // concerned.
            val response = ApiFactory.createUserApi().accountSyncAsync().await()
            if (response.isSuccessful) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception("Failed to sync account"))
            }
        }, "Failed to sync account"
    )

    /**
     * Only 401, 403 and 404 get specific errors. Any other code, for example 400 or 500, becomes
     * UnknownException, and so does a successful code if this is called with a 2xx response.
     */
    internal fun getTelrarenError(response: Response<*>): TelrarenError =
        when (response.code()) {
            401 -> TelrarenError.UnauthorizedException
            403 -> TelrarenError.ForbiddenException
            404 -> TelrarenError.NotFoundException
            else -> TelrarenError.UnknownException
        }

    suspend fun addCard(body: PayWithNewCardData): Result<PaymentStartResponse> = safeApiCall(
        {
            val response = ApiFactory.createUserApi().addCardAsync(body).await()
            val paymentStartResponse = response.body()
            // A 2xx reply without a body is reported as an error, because callers need the
            // PaymentStartResponse to continue the card flow.
            if (response.isSuccessful && paymentStartResponse != null) {
                Result.Success(paymentStartResponse)
            } else {
                Result.Error(IOException("Error occurred during adding a card"))
            }
        }, "Error occurred"
    )

    suspend fun uploadProfilePhoto(
        smallPhoto: MultipartBody.Part?,
        mediumPhoto: MultipartBody.Part?,
        largePhoto: MultipartBody.Part?
    ): Result<ProfilePhotoKeys> =
        safeApiCall(
            {
                // Any of the three parts may be null and is passed to the API unchanged, so a
                // caller can upload only some of the sizes.
                val response = ApiFactory.createUserApi()
                    .uploadProfilePhotoAsync(smallPhoto, mediumPhoto, largePhoto).await()
                // The returned ProfilePhotoKeys are required for success, so a 2xx reply without a
                // body is reported as an error.
                val photoKeys = response.body()
                if (response.isSuccessful && photoKeys != null) {
                    Result.Success(photoKeys)
                } else {
                    Result.Error(IOException("Error occurred"))
                }
            },
            "Error occurred"
        )

    suspend fun updateNotificationSettings(list: ArrayList<Int>): Result<Unit> =
        safeApiCall(
            {
                // The list of Int values is sent as given, with no deduplication or validation
                // here.
                val response = ApiFactory.createUserApi().updateProfileNotificationsAsync(list).await()
                if (response.isSuccessful) {
                    Result.Success(Unit)
                } else {
                    Result.Error(IOException("Error occurred"))
                }
            }, "Error occurred"
        )

    suspend fun triggerNotification(trigger: NotificationTrigger): Result<Boolean> = safeApiCall(
        {
            val response = ApiFactory.createUserApi().triggerNotificationAsync(trigger).await()
            // As with the billing and delete calls, success always carries true and failure is an
            // Error, never Success(false).
            if (response.isSuccessful) {
                Result.Success(true)
            } else {
                Result.Error(IOException("Error occurred"))
            }
        }, "Error occurred"
    )
}
