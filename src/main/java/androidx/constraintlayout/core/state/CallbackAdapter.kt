/*
 * Routes callbacks from many unrelated interfaces to one untyped instance, casting it to whatever
 * type each method expects. Where one method name serves more than one purpose (onActivityResult,
 * then, apply), the id given at construction picks the branch. The adapter keeps no state besides
 * instance and id. The instance supplied must therefore match the interface through which the
 * adapter is later called, or the cast throws ClassCastException.
 */
package androidx.constraintlayout.core.state

import android.database.Cursor
import android.view.Display
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import u1.BaseItemAnimator
import com.telraren.ui.profile.fragments.ProfileEditFragment
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.exoplayer2.i_2
import com.google.android.exoplayer2.w_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.core.ViewSnapshot
import com.google.firebase.firestore.u_2
import events.PendingListener
import events.ReportEvent
import events.ReportListener
import functional.Mapper
import functions.Function0
import functions.Function1
import media.Loader
import persistence.EventStore
import providers.Dispatcher
import scheduling.ContextRescheduler
import sync.SyncGuard
import util.ListenerList
import util.Logger
import video.FrameReleaseHelper

// One adapter for several callback interfaces; id selects the behaviour where a method is shared.
class CallbackAdapter(val instance: Any?, val id: Int) : Interpolator, BaseItemAnimator.ItemAnimatorListener,
        ActivityResultCallback<ActivityResult>, SyncGuard.CriticalSection, EventStore.Listener, ListenerList.Event,
        com.google.android.exoplayer2.source.rtsp.b_2.a_2, Loader.Callback, FrameReleaseHelper.DisplayHelper.Listener,
        ReportListener, Continuation<Any?, Any?>, Mapper {
    override fun getInterpolation(input: Float): Float {
        // Passes the instance, cast to String, to Transition.f together with the input fraction.
        return Transition.f(this.instance as String, input)
    }

    override fun updateFrameRate(display: Display?) {
        val frameReleaseHelper: FrameReleaseHelper = this.instance as FrameReleaseHelper
        var j: Long = 0
        if (display != null) {
            // The period is one second in nanoseconds divided by the refresh rate. At 60 Hz, 1e9 /
            // 60 truncates to 16666666 ns, and the release offset below becomes 80% of that,
            // 13333333 ns.
            frameReleaseHelper.refreshPeriodNs = (1.0E9 / display.getRefreshRate()).toLong()
            j = (frameReleaseHelper.refreshPeriodNs * 80L) / 100
        } else {
            Logger.log("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same sentinel, one above Long.MIN_VALUE,
            // instead of a computed period.
            frameReleaseHelper.refreshPeriodNs = -9223372036854775807L
            j = -9223372036854775807L
        }
        frameReleaseHelper.releaseOffsetNs = j
    }

    override fun onEvent(event: ReportEvent?) {
        val dispatcher: Dispatcher = this.instance as Dispatcher
        // Holding the dispatcher's lock makes the pending check, the queueing and the delivery one
        // step for any other code that synchronizes on the same dispatcher.
        synchronized(dispatcher) {
            // While the listener is still pending, events are also queued for later delivery.
            if (dispatcher.listener is PendingListener) {
                dispatcher.pendingEvents.add(event)
            }
            // Delivery to the current listener happens whether or not the event was queued.
            dispatcher.listener.onEvent(event)
        }
    }

    override fun invoke(p1: Any?) {
        (p1 as w_2.c_2).M(this.instance as i_2)
    }

    override fun onActivityResult(t1: ActivityResult) {
        // Any id other than 2 treats the instance as a function of the result. Only id 2 goes to
        // the fragment's static handler.
        if (this.id != 2) {
            (this.instance as Function1<ActivityResult, *>).invoke(t1)
        } else {
            ProfileEditFragment.handleActivityResult(this.instance as ProfileEditFragment, t1)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Id 12 returns the stored instance once the task is done. Every other id wraps the task's
        // ViewSnapshot with a new Query built from the original's a_5 and its firestore.
        if (this.id != 12) {
            val query: Query = this.instance as Query
            val firestore: FirebaseFirestore = query.b
            return u_2(Query(query.a_5, firestore), task.result as ViewSnapshot?, firestore)
        } else {
            val task2: com.google.firebase.firestore.f_2 = this.instance as com.google.firebase.firestore.f_2
            // Reading result throws if the task failed, so a failure propagates instead of task2
            // being returned.
            task.result
            return task2
        }
    }

    override fun runAction() {
        val action: Function0<*> = this.instance as Function0<*>
        action.invoke()
    }

    override fun apply(p1: Any?): Any? {
        // Ids other than 6 map a single row already positioned by the caller: column 0 as int and
        // column 1 as blob are passed to k.
        if (this.id != 6) {
            val eventcache: com.google.firebase.firestore.local.j_2 = this.instance as com.google.firebase.firestore.local.j_2
            val cursor: Cursor = p1 as Cursor
            return eventcache.k(cursor.getInt(0), cursor.getBlob(1))
        } else {
            val eventstore: EventStore = this.instance as EventStore
            val cursor2: Cursor = p1 as Cursor
            val j: LogEventDropped.Reason = LogEventDropped.Reason.MAX_RETRIES_REACHED
            // Every remaining row is recorded with reason MAX_RETRIES_REACHED, taking column 0 as
            // int and column 1 as string. The result is null because only the side effect matters.
            while (cursor2.moveToNext()) {
                val cursor3: Int = cursor2.getInt(0)
                val cursor4: String? = cursor2.getString(1)
                eventstore.recordLogEventDropped(cursor3, j, cursor4)
            }
            return null
        }
    }

    override fun execute(): Any? {
        val rescheduler: ContextRescheduler = this.instance as ContextRescheduler
        // Each context the store returns is handed to the scheduler with the argument 1, in the
        // order the store yields them.
        for (context in rescheduler.store.getContexts()) {
            rescheduler.scheduler.schedule(context, 1)
        }
        return null
    }
}
