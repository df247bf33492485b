/*
 * Adapts a Play Services task completion into a coroutine continuation: a failed task is logged
 * with its exception and resumes with an empty string, a successful one resumes with its result
 * cast to String.
 */
package app.push.token

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class FcmTokenListener<TResult>(
    private val continuation: Continuation<String>
) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        // Read once, so the logged outcome and the resumed value always agree.
        val successful = task.isSuccessful
        if (!successful) {
            Timber.e(
                "FCMTelrarenRegistrationTokenWorker getFirebaseToken Fetching FCM registration token failed ${task.exception}"
            )
        } else Timber.d(
            "FCMTelrarenRegistrationTokenWorker getFirebaseToken SUCCESS"
        )
        // Get new FCM registration token
        continuation.resume(if (successful) task.result as String else "")
    }
}
