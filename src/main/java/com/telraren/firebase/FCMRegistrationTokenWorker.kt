/*
 * Registers the device's Firebase Cloud Messaging token with the backend from a WorkManager
 * coroutine worker. The companion's enqueue2 schedules one unique, network-bound request and
 * passes the token as input data. doWork uses that token, or asks FirebaseMessaging for the
 * current one when the input is blank. Either way, sendRegistrationToConnect skips the call when
 * the token matches the one stored under "fcmToken" in secure prefs, calls OnBoardingRepository
 * otherwise, and stores the token only after a non-error result. The injected repository must be
 * set in init before doWork runs.
 */
package com.telraren.firebase

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.telraren.PassesApplication
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.onboarding.repository.OnBoardingRepository
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * Class to manage FCM Registration Token Telraren backend operations
 */
class FCMRegistrationTokenWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * Field injection runs while WorkManager constructs the worker, so the lateinit repository is
     * set before any work method reads it; without it the first access throws
     * UninitializedPropertyAccessException.
     */
    init {
        val appComponent = PassesApplication.instance.appComponent
        appComponent.inject(this)
    }

    @Inject
    lateinit var repository: OnBoardingRepository

    companion object Enqueuer {
        /**
         * Enqueue Token
         *
         * @param token the registrationID token to be registered with the backend
         */
        fun enqueue2(token: String) {
            // The key must match the one doWork reads; a blank or missing value there makes doWork
            // fetch the token from Firebase instead.
            val data = Data.Builder()
                .putString("ARG_TOKEN", token)
                .build()
            // Unique work under a fixed name with REPLACE means a newer enqueue cancels any
            // pending or running request of that name, so only the latest token is sent. The work
            // waits for a connected network, and linear backoff grows retry delays by one hour per
            // attempt.
            WorkManager.getInstance(PassesApplication.instance)
                .beginUniqueWork(
                    "FCMTelrarenRegistrationTokenWorker",
                    ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequest.Builder(FCMRegistrationTokenWorker::class.java)
                        .setInputData(data)
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                        .build()
                ).enqueue()
        }
    }

    /**
     * Returns the WorkManager result for one registration attempt, deduplicating against the last
     * token that registered successfully.
     */
    suspend fun sendRegistrationToConnect(registrationID: String): Result {

        Timber.d(
            "FCMTelrarenRegistrationTokenWorker sendRegistrationToConnect registrationID[$registrationID]"
        )
        val pref = SecurePrefsDataSource.instance.prefs
        // An equal stored token means this token is already registered, so it succeeds without a
        // network call.
        if ((pref.getString("fcmToken", "") ?: "") == registrationID) {
            return Result.success()
        }

        val response = repository.registerFirebaseToken(firebaseToken = registrationID)

        // Only an Error result is treated as failure; every other result counts as success.
        return when (response) {
            is app.common.result.Result.Error -> {
                Timber.w(
                    "FCMTelrarenRegistrationTokenWorker sendRegistrationToConnect Failed to send registration ID to Telraren Api. runAttemptCount=[$runAttemptCount]"
                )
                // runAttemptCount starts at 0, so runs 0 to 4 ask for a retry and the run with
                // count 5 fails for good, giving six attempts in total.
                if (runAttemptCount < 5) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
            else -> {
                val pref = SecurePrefsDataSource.instance.prefs
                // The token is saved only after success, so a failed token is not deduplicated
                // away on the next enqueue.
                pref.edit().putString("fcmToken", registrationID).apply()
                Timber.d(
                    "FCMTelrarenRegistrationTokenWorker sendRegistrationToConnect registrationID[$registrationID] SUCCESS"
                )
                Result.success()
            }
        }
    }

    override suspend fun doWork(): Result {
        val registrationID = inputData.getString("ARG_TOKEN")
        Timber.d(
            "FCMTelrarenRegistrationTokenWorker doWork registrationID[$registrationID]"
        )

        // A non-blank input token is sent directly, without asking Firebase.
        if (!registrationID.isNullOrBlank()) {
            return sendRegistrationToConnect(registrationID)
        }

        Timber.w(
            "FCMTelrarenRegistrationTokenWorker doWork EMPTY registrationID call getFirebaseToken()"
        )

        // Suspends until the Firebase task completes; an empty string means the fetch failed or
        // returned nothing.
        val token = getFirebaseToken()

        if (token.isEmpty()) {
            Timber.w(
                "FCMTelrarenRegistrationTokenWorker doWork EMPTY token from getFirebaseToken()"
            )
            // Uses the same six-attempt budget as a failed backend call.
            return if (runAttemptCount < 5) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
        return sendRegistrationToConnect(token)
    }

    /**
     * Fetches the current FCM registration token, or an empty string if it could not be retrieved.
     */
    private suspend fun getFirebaseToken(): String = suspendCoroutine { continuation ->
        Timber.d("FCMTelrarenRegistrationTokenWorker getFirebaseToken")
        // The listener resumes the continuation exactly once, mapping a failed task or null result
        // to "".
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            continuation.resume(if (task.isSuccessful) task.result.orEmpty() else "")
        }
    }
}
