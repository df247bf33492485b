/*
 * Runs one of two deferred jobs, chosen by which constructor built it and recorded in kind. Kind 0
 * starts move animations for one batch of BaseItemAnimator.ChangeInfo entries, all delayed by
 * millis, and then drops that batch from the animator's movesList. Kind 1 treats millis as an
 * activity-resume timestamp in milliseconds. It starts, ends or extends the session held in
 * SessionTracker.currentSession, logging through SessionEventLogger. It then stamps and saves that
 * session.
 */
package u1

import analytics.AnalyticsFlags
import android.content.Context
import androidx.core.view.ViewCompat
import com.facebook.internal.FetchedAppSettingsManager
import app.link.SessionEventLogger
import app.link.SessionInfo
import app.link.SessionTracker

/**
 * Runnable with two jobs: kind 0 starts the pending move animations of a [BaseItemAnimator],
 * kind 1 records that an activity was resumed in the current session.
 */
class DelayedTask : Runnable {
    /**
     * Meaning depends on kind: the BaseItemAnimator for kind 0, the activity name for kind 1;
     * payload likewise holds the batch or the Context.
     */
    val target: Any
    val payload: Any
    /**
     * Start delay for kind 0, event timestamp for kind 1.
     */
    val millis: Long
    val kind: Int

    constructor(
        baseItemAnimator: BaseItemAnimator,
        changeInfo: ArrayList<BaseItemAnimator.ChangeInfo>,
        delay: Long
    ) {
        kind = 0
        target = baseItemAnimator
        payload = changeInfo
        millis = delay
    }

    override fun run() {
        when (kind) {
            0 -> {
                val baseItemAnimator = target as BaseItemAnimator
                val changeInfo = payload as ArrayList<BaseItemAnimator.ChangeInfo>
                for (info in changeInfo) {
                    val holder = info.holder
                    val view = holder.itemView
                    // Deltas are ints; a zero delta skips animating that axis.
                    val deltaX = info.toX - info.fromX
                    val deltaY = info.toY - info.fromY
                    // ViewCompat.animate returns the per-view animator, so these calls configure
                    // the same animator fetched on the next line.
                    if (deltaX != 0) ViewCompat.animate(view).translationX(0f)
                    if (deltaY != 0) ViewCompat.animate(view).translationY(0f)
                    val animation = ViewCompat.animate(view)

                    // The holder is tracked in moveAnimations before its animation starts.
                    baseItemAnimator.moveAnimations.add(holder)
                    animation.setDuration(baseItemAnimator.moveDuration).setStartDelay(millis)
                        .setListener(
                            RatingFactory(
                                baseItemAnimator,
                                holder,
                                deltaX,
                                deltaY,
                                animation
                            )
                        )
                        .start()
                }
                // The batch is emptied and removed so a later pass will not replay it.
                changeInfo.clear()
                baseItemAnimator.movesList.remove(changeInfo)
            }

            else -> {
                val eventTime = millis

                val activityName = target as String
                val appContext = payload as Context
                val time = eventTime

                // if first session
                val lastInfo = SessionTracker.currentSession
                val lastEventTime = lastInfo?.lastEventTime
                // With no session yet, one is created at this time and its start is logged.
                if (SessionTracker.currentSession == null) {
                    SessionTracker.currentSession = SessionInfo(time, null)
                    SessionEventLogger.logSessionStart(activityName, SessionTracker.appId, appContext)
                } else if (lastEventTime != null) {
                    val sessionLen = time - lastEventTime
                    // session timed out, new session
                    val sessionTimeoutInSeconds =
                        FetchedAppSettingsManager.getAppSettingsWithoutQuery(AnalyticsFlags.getApplicationId())?.version ?: 60
                    // Example: last event at 10000, resume at 75000 gives 65000 > 60000, so the
                    // old session ends and a new one starts; a gap of 5000 only counts an
                    // interruption; 1000 or less changes nothing.
                    if (sessionLen > sessionTimeoutInSeconds * 1000) {
                        SessionEventLogger.logSessionEnd(
                            activityName,
                            SessionTracker.currentSession,
                            SessionTracker.appId
                        )
                        SessionEventLogger.logSessionStart(activityName, SessionTracker.appId, appContext)
                        SessionTracker.currentSession = SessionInfo(time, null)
                    } else if (sessionLen > 1000) {
                        SessionTracker.currentSession?.let { it.interruptionCount++ }
                    }
                }

                // This runs on every path, including a brand-new session.
                SessionTracker.currentSession?.lastEventTime = time
                SessionTracker.currentSession?.save()
            }
        }

    }

    constructor(context: Context, activityName: String, time: Long) {
        kind = 1
        millis = time
        target = activityName
        payload = context
    }
}
