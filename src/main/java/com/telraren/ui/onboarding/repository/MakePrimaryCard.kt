/*
 * Asks the user API to make one card primary. Any 2xx reply gives Success(true) whatever its body,
 * and every other status gives a fixed IOException.
 */
package com.telraren.ui.onboarding.repository

import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import app.exchange.MakePrimaryCard
import java.io.IOException

suspend fun AccountRepository.makePrimaryCard(cardId: String): Result<Boolean> =
    with(ApiFactory.createUserApi().makePrimaryCardAsync(MakePrimaryCard(cardId)).await()) {
        if (isSuccessful) {
            Success(true)
        } else
            Error(IOException("Error occurred during making primary card"))
    }
