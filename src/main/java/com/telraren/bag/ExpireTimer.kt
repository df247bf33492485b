/*
 * Counts down the given milliseconds and ignores the ticks, then posts zero to the bag model's
 * remainingMillis to signal expiry.
 */
package com.telraren.bag

import android.os.CountDownTimer
import timber.log.Timber

class ExpireTimer(private val millis: Long, private val model: MyBagViewModel) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Timber.d("MyBagViewModel -> updateExpireTicketsTimer countdown finished")
        model.remainingMillis.postValue(0L)
    }
}
