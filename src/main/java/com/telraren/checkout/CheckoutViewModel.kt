/*
 * Holds the checkout screen's state: the selected tickets, the server's checkout info, the
 * computed total price, the payment state, and the coins, rates and payment type the server last
 * accepted. getCheckoutInfo opens checkout by resetting used coins to 0 on the server and loading
 * the info and total price. sendUsedCoins and sendPaymentDetails then change that state, and
 * selectedAmount reads it. Payment runs either through payTickets or payTicketsWithCoins, or
 * through addCardAndPay, payWithNewCard and isCardAdded, which report progress via paymentState.
 * The lateinit repositories and logger must be assigned before any of these calls.
 */
package com.telraren.checkout

import android.content.res.Resources
import analytics3.AnalyticsLogger
import app.checkout.TotalPrice
import app.checkout.model.CheckoutInfo
import app.checkout.model.CheckoutPaymentRequest
import app.checkout.model.CheckoutTerms
import app.common.result.Result
import app.country.CountryUtils
import app.exchange.CoinsExchange
import app.exchange.PayWithNewCardData
import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.telraren.R
import com.telraren.bag.BagState
import com.telraren.datasource.PrefsDataSource
import com.telraren.events.model.EventTicket
import com.telraren.repositories.TelrarenRepository
import com.telraren.repositories.getCheckoutInfo
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.onboarding.repository.AccountRepository
import com.telraren.ui.onboarding.repository.makePrimaryCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutViewModel : ViewModel() {

    /**
     * Lateinit, so any call that reaches it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var telrarenRepository: TelrarenRepository

    lateinit var accountRepository: AccountRepository

    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Set by getCheckoutInfo; it stays null when no coins were requested or the rate fetch failed,
     * and callCheckoutInfo then uses a rate of 0.
     */
    private var coinsExchange: CoinsExchange? = null

    /**
     * getCheckoutInfo resets it to 0 and a successful sendUsedCoins sets it; payWithNewCard sends
     * it to the server.
     */
    private var usedCoins = 0

    private val selectedTickets: ArrayList<EventTicket> = arrayListOf()

    /**
     * Refers to the same list object as selectedTickets, so it reflects every later setTickets
     * call.
     */
    val currentTickets: List<EventTicket> = selectedTickets

    val checkoutInfoLiveData = MutableLiveData<CheckoutInfo?>()

    val checkoutInfo: LiveData<CheckoutInfo?> = checkoutInfoLiveData

    /**
     * Defaults to 1 and changes only when sendPaymentDetails succeeds; selectedAmount treats
     * values above 1 as a choice of rate plan.
     */
    var ratesNo = 1
        private set

    /**
     * Holds the argument exactly as given to sendPaymentDetails, so it can be negative even though
     * the request sent 1.
     */
    var paymentType = 1
        private set

    val paymentStateLiveData = MutableLiveData<PaymentState>()

    val paymentState: LiveData<PaymentState> = paymentStateLiveData

    /**
     * Takes the currency from totalPrice, using an empty string until a total has been computed.
     */
    fun formatTicketPrice(price: Double, resources: Resources) =
        resources.getString(R.string.ticket_price, CountryUtils.formatAmount(price), totalPrice.value?.currency ?: "")
            .format()

    fun addCardAndPay() {
        // Set before the coroutine starts so the UI shows progress at once.
        paymentStateLiveData.value = PaymentState.Loading()
        viewModelScope.launch {
            when (val billingAddressesResult = accountRepository.getBillingAddresses()) {
                is Result.Error -> {
                    Timber.d("Error during getting billing addresses: $billingAddressesResult")
                    // A lost connection returns the screen to Initial rather than showing Error;
                    // the same rule holds in payWithNewCard.
                    if (billingAddressesResult.exception is NoConnectivityException) {
                        paymentStateLiveData.value = PaymentState.Initial
                    } else {
                        paymentStateLiveData.value = PaymentState.Error()
                    }
                }
                is Result.Success -> {
                    // Proceeds to payment only when at least one billing address exists; an empty
                    // list sets Idle instead.
                    if (billingAddressesResult.data.isNotEmpty()) {
                        payWithNewCard()
                    } else {
                        paymentStateLiveData.value = PaymentState.Idle()
                    }
                }
            }
        }
    }

    fun logAddPaymentInfo(isNewCard: Boolean) {
        // Runs on the IO dispatcher so the analytics call stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            analyticsLogger.logAddPaymentInfo(isNewCard)
        }
    }

    fun payWithNewCard() {
        // Tickets without a uuid are left out of the id list, but the repository still receives
        // the full selectedTickets.
        val tickets = selectedTickets.mapNotNull { it.uuid }
        paymentStateLiveData.value = PaymentState.Loading()
        viewModelScope.launch {
            val payWithNewCardData = PayWithNewCardData("myapp://app.example/payment", usedCoins, tickets)
            // On success the repository's data goes into AddCard, which the UI uses to open the
            // add-card screen.
            when (val response = telrarenRepository.payWithNewCard(payWithNewCardData, selectedTickets)) {
                is Result.Error -> {
                    Timber.d("Error during adding a card: $response")
                    if (response.exception is NoConnectivityException) {
                        paymentStateLiveData.value = PaymentState.Initial
                    } else {
                        paymentStateLiveData.value = PaymentState.Error()
                    }
                }
                is Result.Success -> paymentStateLiveData.value = PaymentState.AddCard(response.data)
            }
        }
    }

    /** Order of the card payment started from checkout; set by the add-card screen, null after a failure. */
    var orderNumber: String? = null

    /**
     * The add-card screen's outcome: the order is complete when the card was added, otherwise the
     * payment screen gets a blank order number and offers to retry.
     */
    fun isCardAdded(added: Boolean) {
        // Copied to a local so it can be smart-cast, because orderNumber is a mutable property.
        val order = orderNumber
        // Two cases produce PaymentComplete(null): the card was not added, or no order number was
        // set.
        if (added && order != null) onPaymentComplete(order) else paymentStateLiveData.value = PaymentState.PaymentComplete(null)
    }

    fun onPaymentComplete(orderUuid: String) {
        Timber.d("payWithNewCard paymentComplete -> orderNumber[$orderUuid]")
        paymentStateLiveData.value = PaymentState.PaymentComplete(orderUuid)
    }

    /**
     * Clearing first replaces the list instead of appending, so the list always matches the latest
     * tickets.
     */
    fun setTickets(tickets: List<EventTicket>) {
        selectedTickets.clear()
        selectedTickets.addAll(tickets)
    }

    /**
     * With ratesNo 3 and a rate entry whose ratesNo is 3 and whose rateValues begin with 40.0, the
     * result is 40.0. If no entry matches, the result is 0.0. With ratesNo 1, it is the net amount
     * of the total, or 0.0 when no total exists.
     */
    fun selectedAmount(): Double = if (ratesNo > 1) {
        checkoutInfo.value?.rates?.firstOrNull {
            it.ratesNo == ratesNo
        }?.rateValues?.get(0) ?: 0.0
    } else {
        totalPrice.value?.netAmount ?: 0.0
    }

    lateinit var prefsDataSource: PrefsDataSource

    val totalPriceLiveData = MutableLiveData<TotalPrice>()

    val totalPrice: LiveData<TotalPrice> = totalPriceLiveData

    /**
     * Runs on Dispatchers.Default, so the result must be delivered with postValue. The copy keeps
     * fields it does not set, such as the fee and rate. For example, tickets priced 10.0 and 15.0
     * with 2 and 3 coins give money 25.0 and ticketsCoins 5.
     */
    fun updateTotalPrice(checkoutTickets: List<BagState>) {
        viewModelScope.launch(Dispatchers.Default) {
            val tickets = checkoutTickets.filterIsInstance<BagState.BagTickets>().map { it.tickets }.flatten()
            val amount = tickets.sumByDouble { it.price }
            val currencyCode = if (tickets.isEmpty()) {
                ""
            } else {
                // Uses only the first ticket's currency, on the assumption that all tickets share
                // it.
                tickets[0].currency ?: ""
            }
            val coins = tickets.sumBy {
                it.coins
            }
            totalPriceLiveData.postValue(totalPriceLiveData.value?.copy(money = amount, currency = currencyCode, ticketsCoins = coins) ?: TotalPrice(money = amount, currency = currencyCode, ticketsCoins = coins))
        }
    }

    fun fetchBagStatus() {
        viewModelScope.launch {
            // The result is discarded; only the repository's own handling of the call has any
            // effect.
            telrarenRepository.getUserBagStatus()
        }
    }

    /**
     * The exchange rate is fetched only when coinsAmount is above 0. Then the used coins are reset
     * on the server, and the info is loaded only if that reset succeeded. The begin-checkout event
     * is logged either way.
     */
    fun getCheckoutInfo(coinsAmount: Int, tickets: List<EventTicket>): LiveData<CheckoutInfo?> = liveData {
        coinsExchange = if (coinsAmount > 0) {
            when (val result = telrarenRepository.getCoinsExchangeRate()) {
                is Result.Success -> {
                    Timber.d("getCoinsExchangeRate success: $result")
                    result.data
                }
                is Result.Error -> {
                    Timber.i("getCoinsExchangeRate failed: $result")
                    null
                }
            }
        } else null
        // Always sends 0, not coinsAmount, so checkout starts with no coins applied.
        val sendCoinsResult = when (val result = telrarenRepository.sendUsedCoinsAsync(0)) {
            is Result.Success -> {
                Timber.d("sendUsedCoins success: $result")
                usedCoins = 0
                true
            }
            is Result.Error -> {
                Timber.i("sendUsedCoins failed: $result")
                false
            }
        }
        if (sendCoinsResult) {
            // The liveData builder runs on the main dispatcher, so setting value directly is
            // allowed. Passing true also rebuilds the total price.
            checkoutInfoLiveData.value = callCheckoutInfo(tickets, true)
        }
        analyticsLogger.logBeginCheckout(tickets)
        // If the reset failed, this emits whatever value was held before, which may be null.
        emit(checkoutInfoLiveData.value)
    }

    /**
     * Emits null on failure, so observers must handle a missing terms object.
     */
    fun getCheckoutTerms(): LiveData<CheckoutTerms?> = liveData {
        when (val result = telrarenRepository.getCheckoutTerms()) {
            is Result.Success -> emit(result.data)
            is Result.Error -> {
                Timber.d("Error during card update: $result")
                emit(null)
            }
        }
    }

    suspend fun callCheckoutInfo(tickets: List<EventTicket>, shouldUpdateTotalPrice: Boolean): CheckoutInfo? {
        // Tickets without a uuid are dropped before the request.
        val ticketsUuids = ArrayList(tickets.mapNotNull { it.uuid })
        return when (val result = telrarenRepository.getCheckoutInfo(ticketsUuids)) {
            is Result.Success -> {
                Timber.d("getCheckoutInfo success: $result")
                // Replaces selectedTickets only after a successful response; on failure the old
                // selection stays.
                setTickets(tickets)
                val data = result.data
                if (shouldUpdateTotalPrice) {
                    // Currency falls back first to the existing total's currency, then to an empty
                    // string.
                    val currencyCode = data.currency ?: totalPriceLiveData.value?.currency ?: ""
                    val coins = tickets.sumBy {
                        it.coins
                    }
                    val rate = coinsExchange?.useCoinExchangeRate?.toFloat() ?: 0f
                    // copy keeps any TotalPrice fields not listed here; a new TotalPrice is built
                    // only when none exists yet.
                    totalPriceLiveData.value = totalPriceLiveData.value?.copy(
                        money = data.cartPrice,
                        currency = currencyCode,
                        ticketsCoins = coins,
                        fee = data.fee,
                        coinsExchangeRate = rate
                    ) ?: TotalPrice(
                        money = data.cartPrice,
                        currency = currencyCode,
                        ticketsCoins = coins,
                        fee = data.fee,
                        coinsExchangeRate = rate
                    )
                }
                data
            }
            is Result.Error -> {
                Timber.i("getCheckoutInfo failed: $result")
                null
            }
        }
    }

    fun makePrimaryCard(uuid: String): LiveData<Boolean> = liveData {
        when (val result = accountRepository.makePrimaryCard(uuid)) {
            is Result.Success -> {
                // Marks only the chosen card as main by changing the card objects in place;
                // checkoutInfo is not given a new value.
                checkoutInfo.value?.payment?.methods
                    ?.forEach {
                        it.cards?.forEach { card ->
                            card.main = card.uuid == uuid
                        }
                    }
                emit(result.data)
            }
            is Result.Error -> {
                Timber.d("Error during card update: $result")
                emit(false)
            }
        }
    }

    fun payTickets(cardUuid: String): LiveData<String?> = liveData {
        // Payment takes two steps, paying and then confirming the order. Only a confirmed order
        // number is emitted, and every failure or missing number emits null.
        val paymentResult = when (val result = telrarenRepository.payWithCard(cardUuid, selectedTickets)) {
            is Result.Error -> {
                Timber.i("payTickets failed: $result")
                null
            }
            is Result.Success -> {
                Timber.d("payTickets success: $result")
                val orderNumber = result.data.orderNo
                if (orderNumber == null) {
                    Timber.i("payTickets NULL order number")
                    null
                } else {
                    when (telrarenRepository.confirmOrderComplete(orderNumber)) {
                        is Result.Success -> {
                            Timber.d("payTickets payment was confirmed")
                            orderNumber
                        }
                        is Result.Error -> {
                            Timber.i("payTickets payment confirmation failed")
                            null
                        }
                    }
                }
            }
        }
        emit(paymentResult)
    }

    fun payTicketsWithCoins(ticketsToPay: List<EventTicket>): LiveData<String?> = liveData {
        // There is no confirmation step here; the order number from the response is emitted as-is
        // and may be null.
        when (val result = telrarenRepository.payWithCoins(ticketsToPay)) {
            is Result.Success -> {
                Timber.d("payTickets with coins success: $result")
                emit(result.data.orderNo)
            }
            is Result.Error -> {
                Timber.i("payTickets with coins failed: $result")
                emit(null)
            }
        }
    }

    fun sendPaymentDetails(paymentType: Int, ratesNo: Int): LiveData<Boolean> = liveData {
        // A negative payment type is sent as type 1
        val pm = if (paymentType < 0) {
            1
        } else {
            paymentType
        }
        val paymentDetailsResult = when (val result = telrarenRepository.sendCheckoutDetails(CheckoutPaymentRequest(ratesNo, pm))) {
            is Result.Success -> {
                Timber.d("sendPaymentDetails success: $result")
                // ratesNo and paymentType are stored only after the server accepts them.
                this@CheckoutViewModel.ratesNo = ratesNo
                this@CheckoutViewModel.paymentType = paymentType
                true
            }
            is Result.Error -> {
                Timber.i("sendPaymentDetails failed: $result")
                false
            }
        }
        emit(paymentDetailsResult)
    }

    fun sendUsedCoins(coinsAmount: Int): LiveData<Boolean> = liveData {
        val sendCoinsResult = when (val result = telrarenRepository.sendUsedCoinsAsync(coinsAmount)) {
            is Result.Error -> {
                Timber.i("sendUsedCoins failed: $result")
                false
            }
            is Result.Success -> {
                Timber.d("sendUsedCoins success: $result")
                usedCoins = coinsAmount
                // toList() is required because callCheckoutInfo calls setTickets, which clears
                // selectedTickets. Passing the list itself would empty it before the copy.
                val info = callCheckoutInfo(selectedTickets.toList(), false)
                if (info != null) checkoutInfoLiveData.value = info
                // Returns true only if both the coin update and the refresh succeed; the coins
                // remain recorded even if the refresh fails.
                info != null
            }
        }
        emit(sendCoinsResult)
    }

}
