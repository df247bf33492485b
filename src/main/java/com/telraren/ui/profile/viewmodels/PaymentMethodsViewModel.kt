/*
 * Loads the user's payment cards through AccountRepository, keeps one non-expired card marked as
 * main, and lets the UI add a card, choose the main card or remove one. The card list lives in
 * paymentMethods: getPaymentMethods fills it, and makePrimaryCard and removeCard update it after
 * the repository succeeds. Each of those three returns a new ViewState LiveData that starts at
 * Idle and receives the single result. Card adding reports its progress through addCardState
 * instead. accountRepository must be assigned before any of these calls.
 */
package com.telraren.ui.profile.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telraren.checkout.PaymentState
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.makePrimaryCard
import com.telraren.ui.onboarding.repository.removeCard
import java.util.UUID
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.exchange.PayWithNewCardData
import app.exchange.PaymentCard
import app.exchange.Payment
import app.common.result.Result

class PaymentMethodsViewModel : ViewModel() {
    /**
     * Must be set before any method here runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountRepository: AccountRepository
    private val paymentMethods = MutableLiveData<List<PaymentCard>>()
    val paymentMethodsLiveData: LiveData<List<PaymentCard>> = paymentMethods

    private val addCardState = MutableLiveData<PaymentState>()
    val addCardStateLiveData: LiveData<PaymentState> = addCardState
    /**
     * Holds the save flag passed to the most recent addCard call.
     */
    var saveCard: Boolean = true

    fun getPaymentMethods(): MutableLiveData<ViewState> {
        val viewState = MutableLiveData<ViewState>()
        // Because postValue delivers only the latest pending value, a quick result can replace
        // Idle before observers see it.
        viewState.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            when (val resultWallet = accountRepository.getPaymentMethods()) {
                is Result.Success -> {
                    // Gathers the cards of every payment method into one list. Missing data, null
                    // methods or a result that is not an ArrayList all give an empty list, so the
                    // steps below always get a mutable ArrayList.
                    val cards = ((resultWallet.data as? Payment)?.methods?.map { it.cards.orEmpty() }?.flatten()
                            as? ArrayList<PaymentCard>) ?: ArrayList()
                    // Runs before sorting, so a card promoted here is moved to the front by the
                    // sort.
                    updateMainCardIfExpired(cards)
                    if (cards.size > 1) {
                        // compareBy on !main sorts false before true, so the main card comes first
                        // and the stable sort keeps the others in order: [A, B(main), C] becomes
                        // [B, A, C].
                        cards.sortWith(compareBy { !it.main })
                    }

                    // Added after the main-card check and the sort, so this non-main entry with a
                    // random uuid always ends the list and is never promoted.
                    cards.add(PaymentCard(UUID.randomUUID().toString(), 0L, "Your name", "a", false, null))
                    paymentMethods.postValue(cards)

                    viewState.postValue(ViewState.LoadingSuccessful(resultWallet.data))
                }
                is Result.Error -> {
                    Timber.d("Error during getting payment methods: $resultWallet")
                    // A missing connection gets its own error type; every other failure gives a
                    // LoadingError with no type.
                    when (resultWallet.exception) {
                        is NoConnectivityException -> viewState.postValue(
                            ViewState.LoadingError(
                                errorType = ViewState.ErrorType.NO_INTERNET_CONNECTION
                            )
                        )
                        else -> viewState.postValue(
                            ViewState.LoadingError(
                                null
                            )
                        )
                    }
                }
            }
        }

        return viewState
    }

    // When there is no valid main card, the first non-expired card becomes the main one.
    private suspend fun updateMainCardIfExpired(cards: ArrayList<PaymentCard>) {
        if (cards.isEmpty()) return

        // If no card is flagged main, the search below still runs and can promote one.
        val mainCard = cards.find { it.main }
        if (mainCard != null && !mainCard.isExpired) return

        // Example: [A(main, expired), B(expired), C] promotes C. If every card is main or expired,
        // nothing changes.
        val newMainCard = cards.find { !it.main && !it.isExpired } ?: return
        when (
            val result =
                accountRepository.makePrimaryCard(newMainCard.uuid)
        ) {
            is Result.Success -> {
                Timber.d("Successful card update: $result")

                // Local flags change only after the repository accepts the change, and every other
                // card is cleared, so at most one card stays main.
                cards.forEach { it.main = it.uuid == newMainCard.uuid }
            }
            is Result.Error -> {
                Timber.d("Error during card update: $result")
            }
        }
    }

    /**
     * With save false the card request starts at once; with save true at least one billing address
     * must exist first.
     */
    fun addCard(save: Boolean) {
        saveCard = save
        addCardState.value = PaymentState.Loading()
        // No dispatcher is given, so this runs on the main dispatcher of viewModelScope, which
        // lets this method and addCardInternal set value directly.
        viewModelScope.launch {
            val url = "sampleapp://app.example/payment"
            if (!save) {
                addCardInternal(url)
            } else {
                when (val resultWallet = accountRepository.getBillingAddresses()) {
                    is Result.Success -> {
                        // With no billing addresses the state goes back to Idle and no card
                        // request is made.
                        if (resultWallet.data.isEmpty()) {
                            addCardState.value = PaymentState.Idle();
                            return@launch
                        }
                        addCardInternal(url);
                    }
                    is Result.Error -> {
                        Timber.d("Error during getting billing addresses: $resultWallet")
                        when (resultWallet.exception) {
                            is NoConnectivityException -> {
                                // A missing connection resets to Initial rather than reporting
                                // Error.
                                addCardState.value = PaymentState.Initial
                            }
                            else -> addCardState.value = PaymentState.Error();
                        }
                    }
                }
            }
        }
    }

    private suspend fun addCardInternal(url: String) {
        when (val resultWallet = accountRepository.addCard(PayWithNewCardData(url, null, null))) {
            is Result.Error -> {
                Timber.d("Error during adding a card: $resultWallet")
                when (resultWallet.exception) {
                    is NoConnectivityException -> {
                        addCardState.value = PaymentState.Initial
                    }
                    else -> addCardState.value = PaymentState.Error();
                }
            }
            is Result.Success -> {
                // The repository result is passed to observers inside the AddCard state.
                addCardState.value = PaymentState.AddCard(resultWallet.data)
            }
        }
    }

    fun makePrimaryCard(uuid: String): LiveData<ViewState> {
        val viewState = MutableLiveData<ViewState>()
        viewState.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            // The list in paymentMethods is updated only after this call succeeds; on failure it
            // is left unchanged.
            when (val resultWallet = accountRepository.makePrimaryCard(uuid)) {
                is Result.Success -> {
                    // setValue must run on the main thread. The card objects are changed in place,
                    // so setting the same list again is what notifies observers.
                    withContext(Dispatchers.Main) {
                        paymentMethods.value?.forEach {
                            it.main = it.uuid == uuid
                        }
                        paymentMethods.value = paymentMethods.value
                    }
                    viewState.postValue(
                        ViewState.LoadingSuccessful(
                            resultWallet.data
                        )
                    )
                }
                is Result.Error -> {
                    Timber.d("Error during card update: $resultWallet")
                    when (resultWallet.exception) {
                        is NoConnectivityException -> viewState.postValue(
                            ViewState.LoadingError(
                                errorType = ViewState.ErrorType.NO_INTERNET_CONNECTION
                            )
                        )
                        else -> viewState.postValue(
                            ViewState.LoadingError(
                                null
                            )
                        )
                    }
                }
            }
        }

        return viewState
    }

    fun removeCard(cardId: String): MutableLiveData<ViewState> {
        val viewState = MutableLiveData<ViewState>()
        viewState.postValue(ViewState.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            when (val resultWallet = accountRepository.removeCard(cardId)) {
                is Result.Success -> {
                    // Filters the currently held list; if nothing has been loaded yet, an empty
                    // list is posted.
                    paymentMethods.postValue(paymentMethods.value?.filter { it.uuid != cardId } ?: emptyList())
                    viewState.postValue(
                        ViewState.LoadingSuccessful(
                            resultWallet.data
                        )
                    )
                }
                is Result.Error -> {
                    Timber.d("Error during removing a card: $resultWallet")
                    when (resultWallet.exception) {
                        is NoConnectivityException -> viewState.postValue(
                            ViewState.LoadingError(
                                errorType = ViewState.ErrorType.NO_INTERNET_CONNECTION
                            )
                        )
                        else -> viewState.postValue(
                            ViewState.LoadingError(
                                null
                            )
                        )
                    }
                }
            }
        }

        return viewState
    }
}
