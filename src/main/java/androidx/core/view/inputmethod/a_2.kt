/*
 * Routes a set of library and app callback interfaces to one target object: each callback casts
 * `e` to the type it expects and acts on that object's fields or methods. The integer `a` picks
 * the branch where one interface serves several targets, in `invoke` and `onNativeComponentReady`.
 * The class keeps no state of its own beyond the pair given to the constructor. So `e` and `a`
 * must match: a mode paired with the wrong target type fails with a ClassCastException when the
 * callback fires.
 */
package androidx.core.view.inputmethod

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView

import com.telraren.R
import com.telraren.ui.profile.fragments.PaymentMethodsFragment
import com.telraren.ui.profile.fragments.ProfileEditFragment
import com.facebook.login.LoginClient
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.exoplayer2.r_2
import com.google.android.exoplayer2.w_2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.model.FieldIndex
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.model.b_2
import com.google.firebase.firestore.util.Logger
import com.google.firebase.messaging.FirebaseMessaging

import analytics.AnalyticsCallback

import auth.AuthProvider

import crashlog.CrashLogger

import credentials.TokenProvider

import deferred.DeferredValue
import deferred.ValueProvider

import docmodel.DocKey

import eventmap.EventMapController

import eventstore.EventStore

import guard.SyncGuard

import indexing.DocumentsResult
import indexing.IndexBackfillJob

import java.util.Collections

import listeners.EventFlags
import listeners.ListenerRegistry

import mapview.MapViewController

import nativecrash.NativeComponent
import nativecrash.NativeComponentProxy

import overlays.PatchChange
import overlays.PendingOverlay

import playback.PlaybackInfo

import reports.ReportCoordinator
import reports.SessionReport

import suppliers.ResultSupplier

import topics.TopicSubscriber

import uploads.UploadWorker

/**
 * Shared callback that implements many listener types; [a] selects the behaviour where one
 * listener type is used for several targets, and [e] is the object the callback acts on.
 */
class a_2(@JvmField val e: Any, @JvmField val a: Int) : InputConnectionCompat.OnCommitContentListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, NestedScrollView.OnScrollChangeListener, ActivityResultCallback<Any>, LoginClient.c_2, SyncGuard.GuardedAction, EventStore.QueryFunction, ListenerRegistry.FinishedEvent, ListenerRegistry.Event, DeferredValue.Handler, Continuation<Any, Any>, ResultSupplier, OnSuccessListener<Any> {
    override fun onCommitContent(contentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean {
        // The view that receives the content is the target `e`, and the returned Boolean comes
        // straight from `InputConnectionCompat.a`.
        return InputConnectionCompat.a(e as View, contentInfo, flags, opts)
    }


    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        with(e as PaymentMethodsFragment) {
            // The alpha is clamped to 0..255, so overscroll with a negative scrollY stays
            // transparent. For example, scrollY -5 gives alpha 0, 100 gives 100 and 300 gives 255.
            val color = ContextCompat.getColor(this.requireContext(), R.color.colorPrimary)
            // The header becomes opaque as the content scrolls, up to full alpha at 255 px.
            val alpha = if (scrollY < 0xFF) Math.max(scrollY, 0) else 0xFF
            bindings3.header.setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha))
        }
    }

    override fun onMapClick(latLng: LatLng) {
        with(e as MapViewController) {
            // When no click callback is set, the safe call drops the click silently.
            mMapClickCallback?.onMapClick(latLng)
        }
    }

    override fun onActivityResult(result: Any) {
        // The result value is ignored, so every activity result, whatever its content, triggers
        // the permission check.
        ProfileEditFragment.checkPermission(e as ProfileEditFragment)
    }

    override fun onSessionResult(listener: Any, flags: EventFlags) {
        (listener as w_2.c_2).R(w_2.b_2(flags))
    }

    override fun invoke(listener: Any) {
        // Modes 9, 10 and 11 each cast `e` to a different payload for the matching call on the
        // listener. Any other mode treats the listener as an `AnalyticsCallback` and ignores `e`.
        when (a) {
            9 -> (listener as w_2.c_2).P(e as r_2)
            10 -> (listener as w_2.c_2).b0(e as List<Nothing>)
            11 -> (listener as w_2.c_2).b(e as PlaybackInfo)
            else -> (listener as AnalyticsCallback).onTriggered()
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        with(e as EventMapController) {
            // The stored event location is handed to the controller's `listener` function.
            eventLocation.let(listener)
        }
        // Returning true marks the click as consumed, so the map skips its default marker handling
        // such as moving the camera or opening an info window.
        return true
    }

    override fun apply(row: Any): Any? {
        with(e as EventStore) {
            val cursor = row as Cursor
            // Each row carries a count in column 0 and a log source in column 1. Every row is
            // recorded as dropped with the reason MESSAGE_TOO_OLD.
            while (cursor.moveToNext()) {
                val count = cursor.getInt(0)
                val logSource = cursor.getString(1)
                recordDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
            }
        }
        return null
    }

    override fun onNativeComponentReady(provider: ValueProvider) {
        when (a) {
            // Mode 13 stores the native component in the proxy's deferred holder. Every other mode
            // treats `e` as a `TokenProvider`.
            13 -> with(e as NativeComponentProxy) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }
                val crashlyticsNativeComponent = provider.get() as NativeComponent?
                crashlyticsNativeComponentDeferred.set(crashlyticsNativeComponent)
            }
            else -> with(e as TokenProvider) {
                // Locking on the provider makes replacing and starting the auth provider one step
                // for any other code that holds the same lock. `start` runs only when the new
                // value is non-null.
                synchronized(this) {
                    val newProvider = provider.get() as AuthProvider?
                    authProvider = newProvider
                    newProvider?.start()
                }
            }
        }
    }

    override fun get(): Any {
        // The job returns how many documents it spent out of its budget. For example, with a
        // budget of 50 where a first group updates 20 documents and a second updates 30,
        // `documentsRemaining` reaches 0 and the method returns 50.
        with(e as IndexBackfillJob) {
            val indexManager = indexManagerProvider.get()
            val processedCollections = HashSet<String>()
            var documentsRemaining = maximumDocumentsToProcess
            val documentsProcessedUpfront = documentsRemaining

            // Index one collection group after another until the document budget is spent
            // or a collection group comes up a second time.
            while (documentsRemaining > 0) {
                val collectionGroup = indexManager.f()
                // Stopping on a repeated group keeps the loop finite even if the same group keeps
                // coming back.
                if (collectionGroup == null || processedCollections.contains(collectionGroup)) {
                    break
                }
                Logger.a("IndexBackfiller", "Processing collection: %s", collectionGroup)
                val groupIndexManager = indexManagerProvider.get()
                val documentsView = documentsViewProvider.get()
                val existingOffset = groupIndexManager.i(collectionGroup)
                val documents = documentsView.remoteDocuments.getAll(collectionGroup, existingOffset, documentsRemaining)
                // Overlays are fetched only while budget remains after the remote documents,
                // starting from the offset's batch id. For example, with 50 remaining and 45
                // documents read, up to 5 overlays are requested. When the documents fill the
                // budget, the map is empty.
                val overlays: Map<DocKey, PendingOverlay> = if (documentsRemaining - documents.size > 0) {
                    val largestBatchId = existingOffset.m
                    val overlayCount = documentsRemaining - documents.size
                    documentsView.overlayCache.getOverlays(largestBatchId, overlayCount, collectionGroup)
                } else {
                    Collections.emptyMap()
                }
                var largestBatchId = -1
                // A document that has only an overlay is added: a `PatchChange` needs its remote
                // base document, while other mutations use `MutableDocument.n`. `largestBatchId`
                // stays -1 when there are no overlays.
                for (overlay in overlays.values) {
                    if (!documents.containsKey(overlay.key())) {
                        val key = overlay.key()
                        val lookupKey = overlay.key()
                        documents[key] = if (overlay.mutation() is PatchChange) documentsView.remoteDocuments.get(lookupKey) else MutableDocument.n(lookupKey)
                    }
                    largestBatchId = Math.max(largestBatchId, overlay.batchId())
                }
                documentsView.fillOverlays(overlays, documents.keys)
                val result = DocumentsResult.of(documentsView.computeDocuments(documents, overlays, Collections.emptySet()), largestBatchId)
                val updatedDocuments = result.documents
                groupIndexManager.b(updatedDocuments)
                var latestOffset = existingOffset
                // The offset only moves forward: it starts at the existing offset and is replaced
                // only by a larger document offset.
                for (entry in updatedDocuments) {
                    val documentOffset = FieldIndex.a_2.i(entry.value)
                    if (documentOffset.compareTo(latestOffset) > 0) {
                        latestOffset = documentOffset
                    }
                }
                // The batch id is the larger of the result's and the existing one, so a batch id
                // of -1 from a run without overlays keeps the existing batch id.
                val newOffset = b_2(latestOffset.k, latestOffset.l, Math.max(result.batchId, existingOffset.m))
                Logger.a("IndexBackfiller", "Updating offset: %s", newOffset)
                groupIndexManager.a(collectionGroup, newOffset)
                // The budget shrinks by the computed document count, which includes documents
                // added through overlays.
                documentsRemaining -= updatedDocuments.size()
                processedCollections.add(collectionGroup)
            }

            return documentsProcessedUpfront - documentsRemaining
        }
    }

    override fun execute(): Any? {
        with(e as UploadWorker) {
            // Resets the worker's client metrics and yields no value.
            clientMetrics.reset()
        }
        return null
    }

    override fun then(task: Task<Any>): Any? {
        with(e as ReportCoordinator) {
            // On success the report file is deleted and the result is true even if the delete
            // fails, which only logs a warning. On failure the exception is logged and the result
            // is false.
            return if (task.isSuccessful) {
                val reportWithSessionId = task.result as SessionReport
                val message = "Crashlytics report successfully enqueued to DataTransport: ${reportWithSessionId.sessionId()}"
                CrashLogger.DEFAULT.debug(message)
                val fileToDelete = reportWithSessionId.reportFile()
                if (fileToDelete.delete()) {
                    CrashLogger.DEFAULT.debug("Deleted report file: ${fileToDelete.path}")
                } else {
                    CrashLogger.DEFAULT.warn("Crashlytics could not delete report file: ${fileToDelete.path}", null)
                }
                true
            } else {
                val exception = task.exception
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", exception)
              false
            }

        }
    }

    override fun onSuccess(result: Any) {
        with(e as FirebaseMessaging) {
            val topicsSubscriber = result as TopicSubscriber
            // A sync is considered only when `f()` holds and the topic store has a pending
            // operation. The scheduled flag is read under the subscriber's lock, and a sync with
            // zero delay is scheduled only when none is already scheduled.
            if (f() && topicsSubscriber.topicStore.nextOperation() != null) {
                val syncRunning = synchronized(topicsSubscriber) {
                    topicsSubscriber.syncScheduled
                }
                if (!syncRunning) {
                    topicsSubscriber.scheduleSync(0L)
                }
            }
        }
    }

}
