/*
 * Defers a batch of unrelated small jobs, each behind one Runnable, to whatever thread or handler
 * runs it. The integer chosen at construction picks the job, and the two captured objects are cast
 * to the types that job needs. Jobs include starting RecyclerView add animations, scrolling to a
 * road-map level, delivering batched request and result callbacks, and recording which SDK kits
 * are on the classpath. Others register a query listener and set up its target and view, close a
 * stream on a server status, and replace a channel. No state is shared between jobs beyond what
 * the captured objects hold.
 */
package androidx.browser.trusted

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import animator.AddAnimatorListener
import u1.BaseItemAnimator

import appevents.EventLogger

import billing.PurchaseHistoryLoader

import callables.ProviderCallable

import checks.Assert

import com.telraren.roadmap.RoadMapLevelsView2
import com.facebook.GraphRequest
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.core.OnlineState
import com.google.firebase.firestore.core.Query
import com.google.firebase.firestore.core.ViewSnapshot
import com.google.firebase.firestore.core.f_2
import com.google.firebase.firestore.core.g_2
import com.google.firebase.firestore.core.n_2
import com.google.firebase.firestore.core.p_2
import com.google.firebase.firestore.core.q_2
import com.google.firebase.firestore.core.r_2
import com.google.firebase.firestore.local.a_2
import com.google.firebase.firestore.remote.Stream
import com.google.firebase.firestore.util.Logger
import com.google.protobuf.ByteString

import crashshield.CrashShieldHandler

import dispatch.ResultDispatcher

import executors.AsyncExecutors

import app.analytics.GraphResponse
import graph.RequestBatch

import id.ChannelHandle

import io.grpc.Status

import java.util.Collections

import timber.log.Timber

import model.DocumentKey

import network.AbstractStream
import network.CallProvider
import network.TargetChange

import observer.InputViewObserver

import pending.PendingTask

import query.QueryResult

import result.ResultValue

import sync.LocalStoreTask
import sync.ViewChange

import target.TargetData

import views.QueryView

/**
 * Runs one of several small actions, chosen by [a], on the captured values [e] and [k].
 */
class j_2(@JvmField val a: Int, @JvmField val e: Any?, @JvmField val k: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Values 0 to 14 each have a branch and every other value falls into the last branch. Each
        // branch casts e and k to fixed types, so a mismatched pair fails with ClassCastException
        // when run, not when built.
        when (this.a) {
            // Branches 0 to 3 only forward both values to a static helper, and their nullable
            // casts let null pass through unchanged.
            0 -> TrustedWebActivityServiceConnectionPool.a(this.e as TrustedWebActivityServiceConnectionPool?, this.k as Uri?)
            1 -> ViewTransition.a(this.e as ViewTransition?, this.k as Array<View>?)
            2 -> FragmentStrictMode.b(this.e as String?, this.k as Violation?)
            3 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(this.e as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?, this.k as WindowLayoutInfo?)
            4 -> {
                val animator: BaseItemAnimator = this.e as BaseItemAnimator
                val additions = this.k as ArrayList<RecyclerView.ViewHolder>
                for (holder in additions) {
                    val message = "animateAddImpl(position = " + holder.bindingAdapterPosition + ")"
                    Timber.d(message)
                    val animation: ViewPropertyAnimatorCompat = ViewCompat.animate(holder.itemView)
                    // The holder is added to addAnimations before its animation starts, so the
                    // listener created on the next line can already find it there.
                    animator.addAnimations.add(holder)
                    animator.prepareAddAnimation(holder, animation).setListener(AddAnimatorListener(animator, holder, animation)).start()
                }
                // After every holder is started, the batch is emptied and dropped from
                // additionsList, so the same additions are never animated twice.
                additions.clear()
                animator.additionsList.remove(additions)
            }
            5 -> {
                val scrollView: NestedScrollView = this.e as NestedScrollView
                val level: RoadMapLevelsView2.LevelView = this.k as RoadMapLevelsView2.LevelView
                // The height is halved as an Int before conversion, so a height of 801 gives 400.
                // A level at y = 1200 in an 800-high view scrolls to y = 800.
                val halfHeight: Float = (scrollView.height / 2).toFloat()
                // Centres the level vertically in the scroll view.
                scrollView.smoothScrollTo(level.x.toInt(), (level.y - halfHeight).toInt())
            }
            6 -> {
                val callbacks = this.e as ArrayList<Pair<GraphRequest.b_2, GraphResponse>>
                val requests: RequestBatch = this.k as RequestBatch
                // Callbacks of the single requests run first, each with its paired response. The
                // batch-level callbacks run only after all of them.
                for (pair in callbacks) {
                    pair.first.b(pair.second)
                }
                for (callback in requests.callbacks) {
                    callback.onBatchCompleted(requests)
                }
            }
            7 -> {
                val context: Context = this.e as Context
                val logger: EventLogger = this.k as EventLogger
                val bundle: Bundle = Bundle()
                val classNames = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                        "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                        "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                        "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                        "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService")
                val keys = arrayOf("core_lib_included", "login_lib_included", "share_lib_included",
                        "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                        "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                        "billing_client_lib_included", "billing_service_lib_included")
                // One bit per SDK kit found on the classpath.
                var bitmask = 0
                // Indices 0 to 10 pair each class name with the key at the same position. If only
                // the first and third classes load, the bitmask becomes 1 | 4 = 5.
                for (i in 0..10) {
                    try {
                        Class.forName(classNames[i])
                        bundle.putInt(keys[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (ignored: ClassNotFoundException) {
                    }
                }
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The event is logged only when the set of kits differs from the stored one, so
                // unchanged launches log nothing. With no kits found and no stored value, both
                // sides are 0 and nothing is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logEvent("fb_sdk_initialize", bundle)
                }
            }
            8 -> {
                val view: View = this.e as View
                val observer: InputViewObserver = this.k as InputViewObserver
                // When the class is flagged as crashing, the whole job is skipped. Any throwable
                // from it is handed to the handler instead of reaching the thread.
                if (!CrashShieldHandler.isObjectCrashing(InputViewObserver::class.java)) {
                    try {
                        // Views that are not EditText are ignored.
                        if (view is EditText) {
                            observer.handleEditText(view)
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(InputViewObserver::class.java, throwable)
                    }
                }
            }
            9 -> {
                val loader: PurchaseHistoryLoader = this.e as PurchaseHistoryLoader
                val queryPurchaseHistoryRunnable: Runnable = this.k as Runnable
                if (!CrashShieldHandler.isObjectCrashing(PurchaseHistoryLoader::class.java)) {
                    try {
                        // The pending items are copied into a new list, so processing works on a
                        // snapshot of them.
                        loader.processPending(ArrayList(loader.pendingItems), queryPurchaseHistoryRunnable)
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(PurchaseHistoryLoader::class.java, throwable)
                    }
                }
            }
            10 -> {
                this.e as PendingTask.Handler
                // This action always fails.
                throw NullPointerException()
            }
            11 -> {
                val delivery: ResultDispatcher.Delivery = this.e as ResultDispatcher.Delivery
                // A null value or exception is passed to the listener as it is.
                val value: ResultValue? = this.k as ResultValue?
                delivery.listener.onResult(value)
            }
            12 -> {
                val delivery: ResultDispatcher.Delivery = this.e as ResultDispatcher.Delivery
                val exception: Exception? = this.k as Exception?
                delivery.listener.onError(exception)
            }
            13 -> {
                val client: g_2 = this.e as g_2
                val listener: n_2 = this.k as n_2
                val eventManager: f_2 = client.h
                val query: Query = listener.a
                val queries = eventManager.b
                // Listener info is kept per query, so several listeners of one query share one
                // entry and one last snapshot.
                val existingInfo = queries.get(query) as f_2.b_2?
                // The first listener of a query also starts listening to it.
                val firstListen: Boolean = existingInfo == null
                val listenersInfo: f_2.b_2 = existingInfo ?: f_2.b_2()
                if (firstListen) {
                    queries.put(query, listenersInfo)
                }
                listenersInfo.a.add(listener)
                val onlineState: OnlineState = eventManager.d
                // The new listener gets the current online state before any snapshot check.
                listener.e = onlineState
                val snapshot: ViewSnapshot? = listener.f
                val raisedEvent: Boolean
                if (snapshot != null && !listener.d && listener.c(snapshot, onlineState)) {
                    listener.b(listener.f)
                    raisedEvent = true
                } else {
                    raisedEvent = false
                }
                // A just-added listener must not emit an event from the online state alone, and a
                // hard assertion fails if it does.
                Assert.hardAssert(!raisedEvent, "onOnlineStateChanged() shouldn't raise an event for brand-new listeners.")
                val lastSnapshot: ViewSnapshot? = listenersInfo.b
                // If the query already has a snapshot and the listener accepts it,
                // eventManager.b() is called right away, so late listeners do not wait for the
                // next change.
                if (lastSnapshot != null && listener.a(lastSnapshot)) {
                    eventManager.b()
                }
                if (firstListen) {
                    val syncEngine: p_2 = eventManager.a
                    syncEngine.g("listen")
                    val queryViews = syncEngine.c
                    // Listening twice to one query is treated as a broken invariant, not as a
                    // duplicate to ignore.
                    Assert.hardAssert(!queryViews.containsKey(query), "We already listen to query: %s", query)
                    val target: q_2 = query.k()
                    val localStore: a_2 = syncEngine.a_5
                    var targetData = localStore.i.b(target)
                    val allocatedTargetId: Int
                    // Existing target data for this target is reused. Otherwise a new allocation
                    // is run through localStore.a.F, and the id and data are read from the
                    // allocation object after that call returns.
                    if (targetData != null) {
                        allocatedTargetId = targetData.targetId
                    } else {
                        val allocation = a_2.a_3()
                        localStore.a.F("Allocate target", LocalStoreTask(localStore, allocation, 2, target))
                        allocatedTargetId = allocation.b
                        targetData = allocation.a
                    }
                    val targetDataById: SparseArray<TargetData> = localStore.j
                    // The target is cached by id and by target only when its id is not already
                    // present, so an existing entry is not replaced.
                    if (targetDataById.get(allocatedTargetId) == null) {
                        targetDataById.put(allocatedTargetId, targetData)
                        localStore.k.put(target, allocatedTargetId)
                    }
                    syncEngine.b.c(targetData)
                    val queryResult: QueryResult = localStore.a(query, true)
                    val queriesByTarget = syncEngine.d
                    val targetId: Int = targetData.targetId
                    val targetChange: TargetChange?
                    if (queriesByTarget.get(targetId) != null) {
                        val current: Boolean = (queryViews.get(queriesByTarget.get(targetId).get(0) as Query) as QueryView).view.b ==
                                ViewSnapshot.SyncState.SYNCED
                        val emptyKeys = DocumentKey.EMPTY_KEY_SET
                        targetChange = TargetChange(ByteString.EMPTY, current, emptyKeys, emptyKeys, emptyKeys)
                    } else {
                        targetChange = null
                    }
                    val view = r_2(query, queryResult.remoteKeys)
                    val viewChange: ViewChange = view.a(view.c(queryResult.documents, null), targetChange)
                    // Limbo changes from the first view computation are reported for this target
                    // id before the view is registered.
                    syncEngine.o(targetId, viewChange.limboChanges)
                    queryViews.put(query, QueryView(query, targetId, view))
                    if (!queriesByTarget.containsKey(targetId)) {
                        // The list for a target is created lazily with room for one query, since
                        // most targets serve a single query.
                        queriesByTarget.put(targetId, ArrayList(1))
                    }
                    queriesByTarget.get(targetId).add(query)
                    val viewSnapshot = viewChange.snapshot as ViewSnapshot
                    val callback: p_2.c_2 = syncEngine.n
                    (callback as f_2).a(Collections.singletonList(viewSnapshot))
                }
            }
            14 -> {
                val closeCallback: AbstractStream.CloseCallback = this.e as AbstractStream.CloseCallback
                val status: Status = this.k as Status
                val ok: Boolean = status.e()
                val stream: AbstractStream = closeCallback.stream
                // The chosen log call depends on status.e(), and %x prints the stream's identity
                // hash in hex to tell streams apart.
                if (ok) {
                    Logger.a(stream.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(stream))
                } else {
                    Logger.d(stream.javaClass.simpleName, "(%x) Stream closed with status: %s.",
                            System.identityHashCode(stream), status)
                }
                // Whichever way it is logged, a started stream is always closed in the Error state
                // with the received status.
                Assert.hardAssert(stream.isStarted(), "Can't handle server close on non-started stream!")
                stream.close(Stream.State.Error, status)
            }
            else -> {
                val provider: CallProvider = this.e as CallProvider
                val channel: ChannelHandle = this.k as ChannelHandle
                // The old channel is shut down first, then a new ProviderCallable is scheduled on
                // the background executor and its task replaces channelTask.
                channel.shutdownNow()
                provider.channelTask = Tasks.call(AsyncExecutors.BACKGROUND_EXECUTOR, ProviderCallable(provider, 1))
            }
        }
    }
}
