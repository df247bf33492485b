/*
 * Registers a phone number through the resources API. Any 2xx reply counts as success, and other
 * statuses become a generic Exception without the code or error body.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success

suspend fun AccountRepository.registerPhoneNumber(phoneNumber: String): Result<Unit> {
  return with(
      ApiFactory.createResourcesApi().registerPhoneNumberAsync(phoneNumber).await()) {
    if (isSuccessful)
    {
        Success(Unit)
    }
    else {
      Error(Exception("Failed to register phone number"))
    }
  }
}
