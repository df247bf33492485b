/*
 * Sends one billing address to the user API, using its own id as the key, and returns
 * Success(true) on a successful status or an IOException Error otherwise.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import com.telraren.models.ProfileBillingAddress
import java.io.IOException

suspend fun updateBillingAddresses(
    billingAddress: ProfileBillingAddress
) : Result<Boolean> {
    val userAPI = ApiFactory.createUserApi()

    val putAddressResponse =
        userAPI.updateUserAddressAsync(billingAddress.id, billingAddress).await()
    return if (putAddressResponse.isSuccessful) {
        Result.Success(true)
    } else {
        Result.Error(IOException("Error occurred during creating billing addresses"))
    }
}
