/*
 * Runs one deferred action picked by an integer type code, casting target and argument to whatever
 * that branch expects. Branches handle Facebook install pings, app-event queuing, user-data
 * caching, indexing timers, media and Firestore callbacks, payload dispatch, task completion and
 * throttled execution. The branches share no state beyond the singletons each one touches. Codes 0
 * to 15 have their own branches, and any other value falls to the ThrottledExecutor branch. A code
 * paired with the wrong payload types fails with ClassCastException at the first cast.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.components.PendingProvider
import app.concurrent.ThrottledExecutor
import app.data.Payload
import app.dispatch.DispatchTask
import app.dispatch.Dispatcher
import app.errors.ErrorReporter
import app.events.EventLogger
import app.events.EventQueue
import app.events.UserDataCache
import app.indexing.IndexingScheduler
import app.inject.DeferredValue
import app.inject.ValueProvider
import app.media.util.MediaLog
import app.media.util.StateObserver
import app.sdk.AttributionInfo
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.FlushReason
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.core.ActivityScope
import com.google.protobuf.ByteString
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Nothing is validated at construction: type, target and argument are only checked by the casts
 * inside run, so whoever builds one must pair them correctly.
 */
internal class TaggedRunnable(val type: Int, val target: Any?, val argument: Any?): Runnable{
    override fun run() {
        when(type){
            0 ->{
                val task = target as DeferredTask
                androidx.browser.browseractions.a_2.k(argument)
                task.execute()
            }

            1 ->{
                val context = target as Context
                val appId = argument as String
                // Branches 1 to 4 each return silently while ErrorReporter marks their owning
                // class as crashing, and they report uncaught throwables to handleThrowable for
                // that class.
                if (ErrorReporter.isCrashing(AnalyticsFlags)) {
                    return
                }
                try {
                    val attribution = AttributionInfo.fromContext(context)
                    val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                    // The ping timestamp is stored per app id, e.g. app id 123 uses key ping123;
                    // the default 0 means no successful ping has been recorded.
                    val pingKey = "ping$appId"
                    val lastPing = preferences.getLong(pingKey, 0)
                    val postParams: JSONObject
                    try {
                        val activityType =
                            AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT
                        val anonymousId = AppEventsLogger.getAnonymousAppDeviceGUID(context)
                        postParams = AppEventsLoggerUtility.getJSONObjectForGraphAPICall(
                            activityType,
                            attribution,
                            anonymousId,
                            AnalyticsFlags.getLimitEventAndDataUsage(context),
                            context
                        )
                    } catch (e: JSONException) {
                        // This FacebookException is itself an Exception, so the outer catch
                        // swallows it and the ping is simply skipped.
                        throw FacebookException("An error occurred while publishing install.", e)
                    }
                    val format =
                        String.format("%s/activities", *arrayOf<Any>(appId))
                    val request = GraphRequest.newPostRequest(null, format, postParams, null)
                    // Because of short-circuiting, the blocking request is sent only while no ping
                    // is recorded. A success stores the current time so later runs skip the
                    // network, while an error leaves 0 so the next run retries.
                    if (lastPing == 0L && request.executeAndWait().error == null) {
                        val editor = preferences.edit()
                        editor.putLong(pingKey, System.currentTimeMillis())
                        editor.apply()
                        return
                    }
                } catch (e2: Exception) {
                    // a failed install ping is ignored
                } catch (e3: Throwable) {
                    // Only non-Exception throwables, such as Errors, reach the reporter here.
                    ErrorReporter.handleThrowable(
                        AnalyticsFlags,
                        e3
                    )
                }
            }

            2 ->{
                val accessTokenAppId = target as AccessTokenAppIdPair
                val event = argument as AppEvent
                if (ErrorReporter.isCrashing(EventQueue::class.java)) {
                    return
                }
                try {
                    val collection = EventQueue.collection
                    // Holding the collection's lock serialises the add with other users of the
                    // same collection; when no accumulator exists for this key, the event is
                    // dropped.
                    synchronized(collection) {
                        val accumulator =
                            collection.getEvents(accessTokenAppId)
                        accumulator?.addEvent(
                            event
                        )
                    }
                    // Above flushThreshold the queue flushes at once, unless flushing is
                    // explicit-only. In every other case, including explicit-only, a flush is
                    // scheduled 15 seconds out if none is pending, so a burst of events shares one
                    // timer.
                    if (EventLogger.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY
                        && EventQueue.collection.eventCount() > EventQueue.flushThreshold
                    ) {
                        EventQueue.flush(FlushReason.EVENT_THRESHOLD)
                    } else if (EventQueue.scheduledFlush == null) {
                        EventQueue.scheduledFlush =
                            EventQueue.executor.schedule(EventQueue.flushRunnable, 15, TimeUnit.SECONDS)
                    }
                } catch (th: Throwable) {
                    ErrorReporter.handleThrowable(EventQueue::class.java, th)
                }
            }

            3 ->{
                val key = target as String
                val jsonString = argument as String
                if (ErrorReporter.isCrashing(UserDataCache::class.java)) {
                    return
                }
                try {
                    // The store is initialised lazily on the first write; apply then persists the
                    // JSON asynchronously under the given key.
                    if (!UserDataCache.initialized.get()) {
                        UserDataCache.initStore()
                    }
                    val sharedPreferences: SharedPreferences =
                        UserDataCache.sharedPreferences
                    sharedPreferences.edit().putString(key, jsonString).apply()
                } catch (th: Throwable) {
                    ErrorReporter.handleThrowable(UserDataCache::class.java, th)
                }
            }

            4 ->{
                val indexer = target as IndexingScheduler
                val indexingTask = argument as TimerTask
                if (ErrorReporter.isCrashing(IndexingScheduler::class.java)) {
                    return
                }
                try {
                    try {
                        // Cancelling the previous timer first keeps only one indexing timer alive,
                        // and lastResult is cleared before the new run. The task starts
                        // immediately and repeats every 1000 ms; reusing an already scheduled
                        // TimerTask makes Timer throw IllegalStateException, which is logged
                        // below.
                        val timer: Timer? = indexer.indexingTimer
                        if (timer != null) {
                            timer.cancel()
                        }
                        indexer.lastResult = null
                        val timer2 = Timer()
                        timer2.scheduleAtFixedRate(indexingTask, 0, 1000)
                        indexer.indexingTimer = timer2
                    } catch (e: Exception) {
                        val tag = IndexingScheduler.TAG
                        Log.e(
                            tag,
                            "Error scheduling indexing job",
                            e
                        )
                    }
                } catch (th2: Throwable) {
                    ErrorReporter.handleThrowable(IndexingScheduler::class.java, th2)
                }
            }

            5 -> {
                val functionCall = argument as com.google.android.exoplayer2.x_2
                try {
                    com.google.android.exoplayer2.m.c(functionCall)
                } catch (e: ExoPlaybackException) {
                    // The checked ExoPlaybackException is logged and rethrown unchecked, so it
                    // still escapes run.
                    MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            6 ->{
                val third = (target as com.google.android.exoplayer2.audio.b_2.a_2).b
                val result = argument as String
                third.j(result)
            }
            7 ->{
                val third = (target as com.google.android.exoplayer2.audio.b_2.a_2).b
                val exception = argument as Exception
                third.q(exception)
            }
            8 ->{
                val onError = target as com.google.android.exoplayer2.drm.b_2.a_2
                val dialog = argument as com.google.android.exoplayer2.drm.b_2
                dialog.X(onError.a, onError.b)
            }

            9 -> {
                androidx.browser.browseractions.a_2.k(target)
                throw NullPointerException()
            }

            10 ->{
                // The observer's current state is read once and passed to the listener on
                // whichever thread runs this.
                val listener = target as StateObserver
                (argument as StateObserver.Listener)
                    .onStateChanged(listener.currentState())
            }

            11 ->{
                val this_ = target as PendingProvider
                val delegate = argument as ValueProvider

                // A second provision finds delegate already set and throws, so a value can be
                // provided only once.
                if (this_.delegate != PendingProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                val listenerToNotify: DeferredValue.Handler
                // Handler and delegate are swapped under the lock so the handler is taken exactly
                // once; it is notified after the lock is released, keeping callback code out of
                // the critical section.
                synchronized(this_) {
                    listenerToNotify = this_.handler
                    this_.handler = null
                    this_.delegate = delegate
                }
                listenerToNotify.onAvailable(delegate)
            }

            12 ->{
                val activity = target as FragmentActivity
                val runnable = argument as Runnable
                val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                var fragment: ActivityScope.StopListenerSupportFragment? = ActivityScope.castFragment(
                    ActivityScope.StopListenerSupportFragment::class.java,
                    supportFragmentManager.findFragmentByTag(
                        "FirestoreOnStopObserverSupportFragment")
                    , "FirestoreOnStopObserverSupportFragment"
                )
                // A fragment that is missing or already being removed is replaced by a fresh one
                // under the same tag.
                if (fragment == null || fragment.isRemoving) {
                    fragment = ActivityScope.StopListenerSupportFragment()
                    supportFragmentManager.beginTransaction()
                        .add(fragment, "FirestoreOnStopObserverSupportFragment")
                        .commitAllowingStateLoss()
                    // Running pending transactions makes the add take effect now, so the next
                    // lookup by tag finds this fragment instead of adding another.
                    supportFragmentManager.executePendingTransactions()
                }
                fragment.callbacks.add(runnable)

            }
            13 ->{
                val garbageCollector = target as com.google.firebase.firestore.local.a_2
                val resumeToken = argument as ByteString
                garbageCollector.c.c(resumeToken)
            }

            14 ->{
                val this_ = target as Dispatcher
                val event = argument as Payload
                val task = DispatchTask(this_, event, 1)
                this_.executor.execute(task)
            }
            15 ->{
                val taskCompletionSource = target as TaskCompletionSource<Any>
                val callable = argument as Callable<Any>
                try {
                    // The callable's result completes the task. On failure the task gets the
                    // exception, which is also rethrown wrapped so the running thread sees it.
                    taskCompletionSource.setResult(callable.call())
                } catch (e2: Exception) {
                    taskCompletionSource.setException(e2)
                    throw RuntimeException(e2)
                }
            }

            else ->{
                val this_ = target as ThrottledExecutor
                val task = argument as Runnable
                try {
                    // The permit is released in finally, so a task that throws still frees its
                    // slot for the next one.
                    task.run()
                } finally {
                    this_.permits.release()
                }
            }
        }
    }
}
