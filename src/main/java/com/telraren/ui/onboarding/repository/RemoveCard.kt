/*
 * Asks the user API to remove the card with the given id, sent wrapped in a CardId body. A 2xx
 * reply gives Success(true), and anything else gives a fixed IOException.
 */
package com.telraren.ui.onboarding.repository

import app.exchange.CardId
import app.common.result.ApiFactory
import app.common.result.Result
import app.common.result.Result.Error
import app.common.result.Result.Success
import java.io.IOException

suspend fun AccountRepository.removeCard(cardId: String): Result<Boolean> =
    with(ApiFactory.createUserApi().removeCardAsync(CardId(cardId)).await()) {
        if (isSuccessful) {
            Success(true)
        } else {
            Error(IOException("Error occurred during removing a card"))
        }
    }
