/*
 * Calls the new-account sync endpoint and ignores the body. A 2xx reply gives Success(true), and
 * any other status gives a fixed IOException.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result.Error
import app.common.result.Result.Success
import java.io.IOException

suspend fun AccountRepository.newAccountSync() = with(ApiFactory.createUserApi().newAccountSyncAsync().await()) {
    if (isSuccessful) {
        Success(true)
    } else Error(IOException("Error occurred during new account sync"))
}
