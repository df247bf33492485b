/*
 * Reacts to the app entering and leaving the foreground. On start it records the start time and,
 * for a logged-in user, queues a contacts sync that needs network, fetches a notification trigger
 * config in the background, and starts a one-shot location fetch unless one is still running. On
 * stop it adds the session length to a stored running total, may ask the repository to trigger a
 * notification once the session reaches the configured minutes, and posts a stopped event. Start
 * and stop share foregroundStartMillis, so stop always measures from the latest start.
 */
package com.telraren.lifecycle

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.telraren.contacts.ContactsWorker
import com.telraren.datasource.InMemoryDataSource
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.filter.UserCurrentLocationWorker
import com.telraren.events.home.Status
import com.telraren.extensions.hasContactsPermission
import com.telraren.extensions.isPhoneLocationAvailable
import com.telraren.extensions.isPlayServicesAvailable
import com.telraren.models.NotificationKey
import com.telraren.ui.profile.repository.NotificationsRepository
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import app.ui2.NeverCancellationToken
import app.exchange.NotificationTrigger
import app.exchange.NotificationTriggersConfig
import app.common.result.Result
import feedback.SubmitExperienceRepository
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LifecycleListener(
    val context: Context,
    val notificationsRepository: NotificationsRepository,
    val dataSourceHolder: SubmitExperienceRepository,
) : DefaultLifecycleObserver, CoroutineScope {

    /**
     * Parent of every coroutine launched from this observer. Combined with Dispatchers.IO, so
     * repository calls and location work start off the main thread.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Epoch millis of the latest onStart, and zero until the first one.
     */
    private var foregroundStartMillis = 0L
    /**
     * Stays null until a fetch succeeds. A failed fetch keeps the earlier value, so an older
     * config can still drive onStop.
     */
    private var notificationTriggersConfig: NotificationTriggersConfig? = null

    override fun onStart(owner: LifecycleOwner) {
        Timber.d("LifecycleListener: return to foreground")
        // Taken logged in or not, so a sign-in during the session counts from this start.
        foregroundStartMillis = Date().time
        if (SecurePrefsDataSource.isLoggedIn) {
            if (context.hasContactsPermission()) {
                // REPLACE under the fixed name "ContactsWorker" means each return to the
                // foreground swaps out any pending sync instead of queueing a second one. The
                // CONNECTED constraint holds the sync until there is network.
                WorkManager.getInstance(context)
                    .beginUniqueWork(
                        "ContactsWorker",
                        ExistingWorkPolicy.REPLACE,
                        OneTimeWorkRequest.Builder(ContactsWorker::class.java)
                            .setConstraints(
                                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                            )
                            .build(),
                    ).enqueue()
            }

            if (SecurePrefsDataSource.isLoggedIn) {
                launch {
                    // This runs asynchronously, so if the app is backgrounded before it returns,
                    // onStop sees null and considers no trigger.
                    val result = notificationsRepository.notificationsTriggersConfig()
                    if (result is Result.Success) {
                        notificationTriggersConfig = result.data
                    }
                }
            }

            // Only one location fetch runs at a time. A new one starts only when there is no job
            // yet or the previous one has finished or been cancelled.
            if (locationJob?.isActive != true) locationJob = updateUserLocation(context)
        }
        // Posted on every start, logged in or not, after the work above has been queued.
        EventBus.getDefault().post(LifecycleState.Started.INSTANCE)
    }

    /**
     * Handle of the current location coroutine. It stays active until the fetch callback resumes
     * it.
     */
    var locationJob: Job? = null

    override fun onStop(owner: LifecycleOwner) {
        Timber.d("LifecycleListener: move to background")
        if (SecurePrefsDataSource.isLoggedIn) {
            // Example: a start at 1,000,000 ms and a stop at 1,090,000 ms add 90,000 ms to the
            // stored total. A missing key counts as 0.
            val foregroundMillis = Date().time - foregroundStartMillis
            val prefsDataSource = dataSourceHolder.prefsDataSource
            prefsDataSource.putLong(
                (prefsDataSource.getLong2("KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS") ?: 0L) + foregroundMillis,
                "KEY_SUBMIT_EXPERIENCE_FOREGROUND_MILLIS",
            )
        }

        // This runs regardless of login state once a config has been fetched.
        notificationTriggersConfig?.apply {
            // Integer division truncates. A 119-second session counts as 1 minute, so with
            // numberOfMinutesSpentInApp set to 2 no notification is triggered.
            val foregroundSessionMins = (Date().time - foregroundStartMillis) / 1000 / 60
            val numUsageMins = foregroundSessionMins
            if (numUsageMins >= numberOfMinutesSpentInApp) {
                launch {
                    val trigger = NotificationTrigger(NotificationKey.RESEARCH_GIFT.key, null)
                    notificationsRepository.triggerNotification(trigger)
                }
            }
        }
        EventBus.getDefault().post(LifecycleState.Stopped.INSTANCE)
    }

    /**
     * The coroutine suspends until a callback resumes it exactly once. This keeps locationJob
     * active for the whole fetch, which is what the isActive check in onStart relies on.
     */
    private fun updateUserLocation(context: Context) = launch {
        suspendCoroutine { continuation ->
            val phoneLocationAvailable = context.isPhoneLocationAvailable()
            Timber.d("CurrentLocation -> LifecycleListener: updateUserLocation() phoneLocationAvailable[$phoneLocationAvailable]")
            if (phoneLocationAvailable) {
                InMemoryDataSource.updateCurrentLocationFetchState(Status.RUNNING)
                // Shared by every fetch path. A non-null location is handed to the worker, and
                // null marks the fetch state FAILED. Either way the continuation is resumed so the
                // job completes.
                val callback: (currentLocation: Location?) -> Unit = { currentLocation ->
                    if (currentLocation != null) {
                        Timber.d("CurrentLocation -> LifecycleListener: updateUserLocation() currentLocation[$currentLocation]")
                        UserCurrentLocationWorker.enqueueLocationUpdate(context, currentLocation)
                    } else {
                        Timber.d("CurrentLocation -> LifecycleListener: updateUserLocation() currentLocation NOT available")
                        InMemoryDataSource.updateCurrentLocationFetchState(Status.FAILED)
                    }
                    continuation.resume(Unit)
                }

                if (context.isPlayServicesAvailable()) {
                    val client = LocationServices.getFusedLocationProviderClient(context)
                    // A failed task is passed on as null, so the callback marks the fetch as
                    // failed.
                    client.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        NeverCancellationToken(),
                    ).addOnCompleteListener { task: Task<Location> ->
                        callback(if (task.isSuccessful) task.result else null)
                    }
                } else {
                    // Without Play Services, fall back to the platform LocationManager
                    val locationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    if (locationManager != null) {
                        // On API 31 and later the platform fused provider is used. Earlier
                        // versions use GPS when it is enabled, otherwise the network provider.
                        val provider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            LocationManager.FUSED_PROVIDER
                        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            LocationManager.GPS_PROVIDER
                        } else {
                            LocationManager.NETWORK_PROVIDER
                        }
                        // LocationManager.getCurrentLocation exists only from API 30. Below that,
                        // no fetch is attempted and the state goes straight to FAILED. The result
                        // is delivered on the main executor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            locationManager.getCurrentLocation(
                                provider,
                                null,
                                context.mainExecutor,
                                { callback(it) },
                            )
                        } else {
                            callback(null)
                        }
                    } else {
                        callback(null)
                    }
                }
            } else {
                // Location is unavailable, so the state is marked FAILED and the coroutine resumes
                // at once, letting locationJob finish.
                InMemoryDataSource.updateCurrentLocationFetchState(Status.FAILED)
                continuation.resume(Unit)
            }
        }
    }

}
