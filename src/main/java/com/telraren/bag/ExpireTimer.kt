package com.telraren.bag

import android.os.CountDownTimer
import app.logging.Logger2

/**
 * Ticks every second but ignores them. Only the finish is reported.
 */
class ExpireTimer(private val millis: Long, private val model: MyBagViewModel) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Logger2.forest.logDebug("MyBagViewModel -> updateExpireTicketsTimer countdown finished")
        model.remainingMillis.postValue(0L)
    }
}
