package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.exchange.Payment
import app.exchange.ProfileNotification
import app.exchange.PushNotificationsInfo
import app.onboarding.OnboardingVersion
import com.telraren.events.model.ReferralClaimDto
import com.telraren.models.ProfileBillingAddress
import java.io.IOException

/**
 * Each call fetches the service from ApiFactory anew. Only a non-success reply or a missing body
 * becomes Result.Error; anything thrown by await() is not caught and reaches the caller.
 */
class AccountRepository {

    suspend fun getNotificationSettings(): Result<List<ProfileNotification>> {
        val response = ApiFactory.api().getProfileNotificationsAsync().await()
        val data = response.body()
        // A success status alone is not enough: a success reply with no body is still reported as
        // an error.
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting notification settings"))
    }

    suspend fun firebasePushInfo(token: String): Result<PushNotificationsInfo> {
      val response = ApiFactory.api().getFirebasePushInfoAsync(token).await()
      val data = response.body()
      if (response.isSuccessful && data != null) return Result.Success(data)
      return Result.Error(IOException("Error occurred during getting Firebase push info"))
    }

    suspend fun getPaymentMethods(): Result<Payment> {
        val response = ApiFactory.api().getPaymentMethodsAsync().await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting payment methods"))
    }

    suspend fun getBillingAddresses(): Result<List<ProfileBillingAddress>> {
        val response = ApiFactory.api().getBillingAddressesAsync().await()
        val data = response.body()
        if (response.isSuccessful && data != null) return Result.Success(data)
        return Result.Error(IOException("Error occurred during getting billing addresses"))
    }

    suspend fun createBillingAddresses(address: ProfileBillingAddress): Result<Boolean> {
        val response = ApiFactory.api().createUserAddressAsync(address).await()
        // The reply body is never read, so any success status counts as done, even with an empty
        // body.
        if (response.isSuccessful) return Result.Success(true)
        return Result.Error(IOException("Error occurred during creating billing addresses"))
    }

    suspend fun deleteBillingAddresses(addressId: Int): Result<Boolean> {
        val response = ApiFactory.api().deleteUserAddressAsync(addressId).await()
        if (response.isSuccessful) return Result.Success(true)
        return Result.Error(IOException("Error occurred during deleting billing addresses"))
    }

    suspend fun deleteAccount(): Result<Boolean> {
      val response = ApiFactory.api().deleteAccountAsync().await()
      if (response.isSuccessful) return Result.Success(true)
      return Result.Error(IOException("Error occurred during deleting account"))
    }

    suspend fun deleteUserData(): Result<Boolean> {
      val response = ApiFactory.api().deleteUserDataAsync().await()
      if (response.isSuccessful) return Result.Success(true)
      return Result.Error(IOException("Error occurred during deleting user data"))
    }

  suspend fun getOnboardingVersions(platform: String): Result<OnboardingVersion> {
    val response = ApiFactory.api().getCurrentOnboardingVersionAsync(platform).await()
    // The body is kept only when the status is a success. The error wraps a plain Exception rather
    // than IOException, unlike the other calls.
    return response.body()?.takeIf { response.isSuccessful }?.let {
      Result.Success(it)
    } ?: run {
      Result.Error(Exception("Failed to get onboarding version"))
    }
  }

  suspend fun claimReferral(referenceId: Long, referralCode: String): Result<Unit> {
    val params = ReferralClaimDto(referenceId, referralCode)
    val response = ApiFactory.api().claimReferralAsync(params).await()
    val data = response.body()
    // Even with a Unit result, a success reply without a body yields Error.
    if (response.isSuccessful && data != null) {
      return Result.Success(data)
    }
    return Result.Error(IOException("Error occurred during getting referral code"))
  }

}
