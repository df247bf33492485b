/*
 * Sends coins to a contact by username and, on success, posts a confirmation that names the
 * recipient.
 */
package com.telraren.getcoins

import app.common.result.Result
import app.coinslider.CoinSliderState
import com.telraren.contacts.model.ContactDetails
import navargs.GetCoinsViewModel

suspend fun GetCoinsViewModel.sendCoins(
    contact: ContactDetails,
    coinsAmount: Int,
) {
    // username must be non-null here, because the !! throws a NullPointerException before any
    // state is posted.
    val result = telrarenRepository.sendCoinsToFriend(coinsAmount, contact.username!!)
    when (result) {
        is Result.Success -> {
            stateLiveData.postValue(
                CoinSliderState.ConfirmationPromptB(
                    coins = coinsAmount,
                    name = contact.name ?: contact.contactName ?: "",
                ),
            )
        }

        is Result.Error -> {
            stateLiveData.postValue(
                CoinSliderState.Done
            )
        }
    }
}
