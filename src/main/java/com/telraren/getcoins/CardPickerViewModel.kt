/*
 * Drives a card picker screen. Each public call starts a repository request in viewModelScope, and
 * all but makePrimaryCard report the outcome as a CardPickerState on state; makePrimaryCard
 * returns its own LiveData. addNewCard checks for billing addresses before requesting an add-card
 * form, getPaymentMethods loads and caches the payment methods, and makePrimaryCard updates the
 * main flags in that cache. accountRepository must be assigned before any of these calls.
 */
package com.telraren.getcoins

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import app.exchange.PayWithNewCardData
import app.exchange.Payment
import timber.log.Timber
import states.CardPickerState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.makePrimaryCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardPickerViewModel : ViewModel() {

    internal val mutableState: MutableLiveData<CardPickerState> = MutableLiveData(CardPickerState.Idle)
    val state: LiveData<CardPickerState> = mutableState

    /**
     * Reading this lateinit before it is assigned throws UninitializedPropertyAccessException,
     * inside the launched coroutine or liveData block.
     */
    lateinit var accountRepository: AccountRepository

    /**
     * Null until getPaymentMethods succeeds. The posted PaymentMethods state carries this same
     * object, so makePrimaryCard's in-place edits show there without a new post.
     */
    var paymentMethods: Payment? = null


    fun addNewCard() {
        // Loading is posted first so the screen can react before either network call returns.
        mutableState.postValue(CardPickerState.Loading)

        // postValue is used because results arrive on an IO thread, where setValue would throw.
        // The add-card page is set on the main thread instead: posted, it could be replaced by the
        // card list that the picker reloads on resume before anything saw it.
        viewModelScope.launch(Dispatchers.IO) {
            // Only the billing-address list's emptiness is used: it decides between
            // BillingRequired and starting the add-card request.
            when (val result = accountRepository.getBillingAddresses()) {

                is Result.Success -> {
                    // A card can only be added once a billing address exists
                    if (result.data.isEmpty()) {
                        mutableState.postValue(
                            CardPickerState.BillingRequired
                        )
                    } else {
                        // The add-card request runs as a separate coroutine in viewModelScope, so
                        // it is also cancelled when the ViewModel is cleared.
                        viewModelScope.launch(Dispatchers.IO) {

                            // The fixed redirect URL goes with the add-card request; coins and
                            // uuids are passed as null.
                            when (val result = accountRepository.addCard(
                                PayWithNewCardData(
                                    redirectUrl = "exampleapp://app.example/payment",
                                    coins = null,
                                    uuids = null
                                )
                            )) {

                                is Result.Success -> {
                                    // Either field being null is reported as an error state.
                                    val formUrl = result.data.formUrl
                                    val orderNo = result.data.orderNo
                                    if (formUrl != null && orderNo != null) {
                                        withContext(Dispatchers.Main) {
                                            mutableState.value = CardPickerState.OpenUrl(
                                                formUrl,
                                                orderNo
                                            )
                                        }
                                    } else {
                                        mutableState.postValue(
                                            CardPickerState.Error(
                                                "Something went wrong while retrieving Add Card Url",
                                                null
                                            )
                                        )
                                    }
                                }
                                is Result.Error -> {
                                    // When the exception has no localized message, the fixed text
                                    // is shown instead, and the exception itself is still kept in
                                    // the state.
                                    val errMessage = result.exception.localizedMessage
                                        ?: "Something went wrong while retrieving Add Card Url"

                                    mutableState.postValue(
                                        CardPickerState.Error(
                                            errMessage,
                                            result.exception
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                is Result.Error -> {
                    val errMessage = result.exception.localizedMessage
                        ?: "Something went wrong while retrieving Billing Addresses"

                    mutableState.postValue(
                        CardPickerState.Error(
                            errMessage,
                            result.exception
                        )
                    )
                }
            }
        }
    }


    fun getPaymentMethods() {
        viewModelScope.launch(Dispatchers.IO) {
            // On success the data is cached in paymentMethods and posted. On failure only a
            // generic message is posted, and the cache keeps its previous value.
            when (val result = accountRepository.getPaymentMethods()) {
                is Result.Success -> {
                    paymentMethods = result.data

                    mutableState.postValue(
                        CardPickerState.PaymentMethods(
                            paymentMethods = result.data
                        )
                    )
                }
                is Result.Error ->
                    mutableState.postValue(
                        CardPickerState.Error(
                            "Something went wrong.",
                            result.exception
                        )
                    )
            }
        }
    }

    /**
     * Returns a new LiveData on each call. The request runs once the caller observes it, and the
     * emitted value is result.data on success or false for any other result.
     */
    fun makePrimaryCard(cardId: String) = liveData {
        when (val result = accountRepository.makePrimaryCard(cardId)) {
            is Result.Success -> {
                // Example: with cards a (main) and b and cardId "b", a.main becomes false and
                // b.main becomes true. Nothing changes when paymentMethods is still null or has no
                // cards.
                paymentMethods?.methods?.forEach {
                    it.cards?.forEach { card ->
                        card.main = card.uuid == cardId
                    }
                }

                emit(result.data)
            }
            else -> {
                // The whole result is logged, while callers only receive false.
                Timber.e("Error during card update: $result")
                emit(false)
            }
        }
    }

}
