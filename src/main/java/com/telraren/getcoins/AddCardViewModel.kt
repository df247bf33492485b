/*
 * Handles the URLs that a card-adding payment page navigates to and turns them into a payment
 * outcome. Success pages and app redirects that report success are confirmed with the repository
 * on the IO dispatcher before the outcome is published. The outcome is posted as a PaymentResult
 * to state, which observers read through stateLiveData.
 */
package com.telraren.getcoins

import android.net.Uri
import analytics3.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.result.Result
import timber.log.Timber
import com.telraren.repositories.TelrarenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddCardViewModel : ViewModel() {

    /**
     * Both must be assigned before any confirm or log call, or reading the lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var telrarenRepository: TelrarenRepository
    lateinit var analyticsLogger: AnalyticsLogger

    private val state = MutableLiveData<PaymentResult>()
    val stateLiveData: MutableLiveData<PaymentResult> = state

    /**
     * Any repository result other than Result.Success, such as an error, yields false.
     */
    private suspend fun confirmOrderAsync(orderNumber: String): Boolean {
        val success = withContext(Dispatchers.IO) {
            telrarenRepository.confirmOrderComplete(orderNumber)
        } is Result.Success<*>
        if (success) {
            Timber.d("Payment was confirmed")
        } else {
            Timber.d("Payment confirmation failed")
        }
        return success
    }

    /**
     * The coroutine lives in viewModelScope, so it is cancelled when the ViewModel is cleared;
     * postValue lets the outcome be set from the coroutine.
     */
    fun confirmOrder(resultData: MutableLiveData<Boolean>, orderNumber: String) {
        viewModelScope.launch {
            val confirmed = confirmOrderAsync(orderNumber)
            resultData.postValue(confirmed)
        }
    }

    /** Confirms the order where no caller waits for the outcome. */
    fun confirmOrder(orderNumber: String) = confirmOrder(MutableLiveData(), orderNumber)

    fun updateCurrentAddCardUri(url: Uri, orderNumber: String): Boolean {
        when {
            url.toString().contains("/payment/success-page", ignoreCase = true) -> {
                Timber.d("Add card SUCCESS_PAGE_PATH confirmOrder: $url")
                viewModelScope.launch {
                    val paid = confirmOrderAsync(orderNumber)
                    if (paid) {
                        state.postValue(PaymentResult.Success)
                    } else if (!paid) {
                        state.postValue(PaymentResult.Failure)
                    }
                }
            }
            url.toString().contains("/payment/failure-page", ignoreCase = true) -> {
                Timber.d("Add card FAILURE_PAGE_PATH $url")
                // A failure page is published at once, without contacting the server.
                state.postValue(PaymentResult.Failure)
            }
            url.toString().contains("telraren://app.telraren/payment", ignoreCase = true) -> {
                Timber.d("Add card REDIRECT_URL $url")
                // The app redirect carries the payment outcome in the "success" query parameter;
                // a reported success is confirmed with the server before it is accepted
                val status = url.getQueryParameter("success")
                // The comparison is exact, so a missing parameter, "false" or "TRUE" all post
                // Failure.
                if (status != null && status == "true") {
                    viewModelScope.launch {
                        val paid = confirmOrderAsync(orderNumber)
                        state.postValue(if (paid) PaymentResult.Success else PaymentResult.Failure)
                    }
                } else {
                    state.postValue(PaymentResult.Failure)
                }
            }
            else -> {
                Timber.d("Add card NO OVERRIDE URL MATCH $url")
                return false
            }
        }
        return true
    }

    fun logAddPaymentInfo(result: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            analyticsLogger.logAddPaymentInfo(true)
        }
    }

    /**
     * Each outcome is a singleton object, so observers can compare outcomes by identity.
     */
    sealed class PaymentResult {
        object Success  : PaymentResult()
        object Failure : PaymentResult()
    }
}
