package app.ui2

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

/**
 * Implementation of [CancellationToken] that never cancels the task.
 * This token can be used when there is no need to cancel the task,
 * and it always reports the cancellation request as false.
 */
class NeverCancellationToken : CancellationToken() {

    override fun isCancellationRequested(): Boolean {
        return false
    }

    /**
     * The listener is never stored or called, because cancellation can never be requested.
     */
    override fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken {
        return this
    }
}
