/*
 * Bundles a set of unrelated callback, factory and parser implementations into one class, and the
 * constructor's integer chooses the variant wherever a method branches on it. The largest part
 * restores player objects from a Bundle: a media format, request metadata, a rating, chapter info
 * or a bookmark, each field read under its own key with a fallback when the key is absent.
 * Firestore task results are turned either into a document or into a FirebaseFirestoreException.
 * Feature-check completions switch on analytics flags. The remaining methods are one-line
 * delegations or no-ops, and because the instance holds only the read-only type, its methods can
 * be called in any order.
 */
package androidx.constraintlayout.core.state

import analytics2.DeprecatedEventFilter
import analytics3.AnalyticsFlags
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.drm.b_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.w_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.ImmutableList
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.firestore.FirebaseFirestoreException
import components.RegistrarProcessor
import countryprefix.ConfigFetchParams
import crashshield.CrashShieldHandler
import errors.ErrorReporter
import extractor.DefaultExtractorsFactory
import extractor.Extractor
import extractor.ExtractorsFactory
import formats.FormatExtractor
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import json.JsonValueParser
import jsonutil.JsonReaders
import timber.log.Timber
import model.Document
import okhttp3.logging.HttpLoggingInterceptor
import playerutil.BundleableUtil
import playerutil.Consumer
import playerutil.ListenerSet
import remote.RemoteUtil
import tutorial.ChapterInfo
import video.Bookmark
import video.ColorInfo
import java.io.IOException
import java.lang.reflect.Constructor

// Shared implementation of several callbacks; `type` selects the behaviour where they differ.
class d_2(val type: Int) : Interpolator, HttpLoggingInterceptor.Logger, TabLayoutMediator.TabConfigurationStrategy,
    FeatureManager.Callback, RegistrarProcessor, ListenerSet.Event<w_2.c_2>, Bundleable.Creator<Bundleable>,
    Consumer<b_2.a_2>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory,
    ErrorReporter.Listener, JsonValueParser, JsonReaders.Predicate, Continuation<Any?, Any?>,
    OnSuccessListener<io.grpc.a_2>, SuccessContinuation<ConfigFetchParams, Void> {

    /**
     * The extractor class is looked up by name, so if it is absent the caller gets
     * ClassNotFoundException at call time instead of this class failing to link.
     */
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getConstructor(): Constructor<out Extractor> {
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java).getConstructor()
    }

    /**
     * Type 9 builds a Format, 10 request metadata, 12 a rating and 20 chapter info; every other
     * type value, including unlisted ones, builds a Bookmark.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return when(type) {
            9 -> {
                val builder = Format.Builder()
                // The class loader must be set before the getParcelable calls below, because the
                // Bundle uses it when it unparcels Metadata and DrmInitData.
                bundle.classLoader = BundleableUtil::class.java.classLoader
                // Fields missing from the bundle take their value from this default Format:
                // strings fall back through the elvis operator, and primitives fall back through
                // the default argument of getInt, getLong or getFloat.
                val defaults = Format.O
                builder.a = bundle.getString(Format.d(0)) ?: defaults.a
                builder.b = bundle.getString(Format.d(1)) ?: defaults.e
                builder.c = bundle.getString(Format.d(2)) ?: defaults.k
                builder.d = bundle.getInt(Format.d(3), defaults.l)
                builder.e = bundle.getInt(Format.d(4), defaults.m)
                builder.f = bundle.getInt(Format.d(5), defaults.n)
                builder.g = bundle.getInt(Format.d(6), defaults.o)
                builder.h = bundle.getString(Format.d(7)) ?: defaults.q
                builder.i = bundle.getParcelable<Metadata>(Format.d(8)) ?: defaults.r
                builder.j = bundle.getString(Format.d(9)) ?: defaults.s
                builder.k = bundle.getString(Format.d(10)) ?: defaults.t
                builder.l = bundle.getInt(Format.d(11), defaults.u)
                // Initialization data is stored under consecutive keys until one is missing.
                val list = mutableListOf<ByteArray>()
                // For example, if keys Format.e(0) and Format.e(1) exist and Format.e(2) does not,
                // the list holds two arrays; if Format.e(0) is missing the list is empty, and any
                // entries after a gap are never read.
                var index = 0
                while (true) {
                    val byteArray = bundle.getByteArray(Format.e(index))
                    if (byteArray == null) {
                        break
                    }
                    list.add(byteArray)
                    index++
                }
                builder.m = list
                // Unlike most fields, DRM data has no default, so a missing key leaves it null;
                // the same holds for the byte array read under key 20.
                builder.n = bundle.getParcelable<DrmInitData>(Format.d(13))
                builder.o = bundle.getLong(Format.d(14), defaults.x)
                builder.p = bundle.getInt(Format.d(15), defaults.y)
                builder.q = bundle.getInt(Format.d(16), defaults.z)
                builder.r = bundle.getFloat(Format.d(17), defaults.A)
                builder.s = bundle.getInt(Format.d(18), defaults.B)
                builder.t = bundle.getFloat(Format.d(19), defaults.C)
                builder.u = bundle.getByteArray(Format.d(20))
                builder.v = bundle.getInt(Format.d(21), defaults.E)
                // Color info is only restored when the nested bundle exists; otherwise builder.w
                // keeps whatever the builder started with.
                val bundle2 = bundle.getBundle(Format.d(22))
                if (bundle2 != null) {
                    builder.w = ColorInfo.CREATOR.fromBundle(bundle2) as ColorInfo
                }
                builder.x = bundle.getInt(Format.d(23), defaults.G)
                builder.y = bundle.getInt(Format.d(24), defaults.H)
                builder.z = bundle.getInt(Format.d(25), defaults.I)
                builder.A = bundle.getInt(Format.d(26), defaults.J)
                builder.B = bundle.getInt(Format.d(27), defaults.K)
                builder.C = bundle.getInt(Format.d(28), defaults.L)
                builder.D = bundle.getInt(Format.d(29), defaults.M)
                Format(builder)
            }
            10 -> {
                val builder = MediaItem.RequestMetadata.Builder()
                builder.a = bundle.getParcelable<Uri>(MediaItem.RequestMetadata.a(0))
                builder.b = bundle.getString(MediaItem.RequestMetadata.a(1))
                builder.c = bundle.getBundle(MediaItem.RequestMetadata.a(2))
                MediaItem.RequestMetadata(builder)
            }
            12 -> {
                // The rating kind sits under key "0". A missing key yields -1 and falls into the
                // exception branch, while 0 to 3 hand the same whole bundle to that rating's own
                // creator.
                when (val ratingType = bundle.getInt(Integer.toString(0, Character.MAX_RADIX), -1)) {
                    0 -> HeartRating.l.fromBundle(bundle) as Rating
                    1 -> PercentageRating.k.fromBundle(bundle) as Rating
                    2 -> StarRating.l.fromBundle(bundle) as Rating
                    3 -> ThumbRating.l.fromBundle(bundle) as Rating
                    else -> throw IllegalArgumentException(android.support.v4.media.a_2.a("Unknown RatingType: ", ratingType))
                }
            }
            20 -> {
                // Each nested bundle under key "0" is turned into a Format by Format.P, and a
                // missing list gives an empty chapter list rather than null.
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, Character.MAX_RADIX))
                val immutableList: List<Format> = (parcelableArrayList?.let { BundleableUtil.fromBundleList(Format.P, it) } ?: ImmutableList.of())
                // The title under key "1" defaults to the empty string.
                val string = bundle.getString(Integer.toString(1, Character.MAX_RADIX), "")
                return ChapterInfo(string, immutableList.toTypedArray())
            }
            else -> {
                // An empty bundle gives Bookmark(0, 1.0f, 0, 0); note that the field read with key
                // 3 is passed as the second constructor argument.
                Bookmark(
                    bundle.getInt(Bookmark.keyForField(0), 0),
                    bundle.getFloat(Bookmark.keyForField(3), 1.0f),
                    bundle.getInt(Bookmark.keyForField(1), 0),
                    bundle.getInt(Bookmark.keyForField(2), 0)
                )
            }
        }
    }

    /**
     * Timber applies a tag only to the next log call, so the tag has to be set immediately before
     * d for the message to carry it.
     */
    override fun log(message: String) {
        val tree = Timber.Forest
        tree.tag("ApplicationLayer")
        tree.d(message)
    }

    /**
     * Any IOException raised while reading the value propagates to the caller unchanged.
     */
    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? {
        return JsonReaders.readValue(reader)
    }

    /**
     * Both branches act only when enabled is true, and neither branch ever resets a flag to false.
     */
    override fun onCompleted(enabled: Boolean) {
        when (type) {
            3 -> {
                if (enabled) {
                    AnalyticsFlags.enabled = true
                }
            }
            else -> {
                if (enabled) {
                    // Initialization is skipped while the crash handler marks the filter class as
                    // crashing. Any Throwable it raises is handed to the handler instead of
                    // propagating, so the flag set just before stays true even when initialize
                    // fails.
                    if (!CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
                        try {
                            DeprecatedEventFilter.enabled = true
                            DeprecatedEventFilter.initialize()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(DeprecatedEventFilter::class.java, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reported errors are discarded.
     */
    override fun onError(e: Exception) {
    }

    override fun accept(listener: b_2.a_2) {
        listener.c()
    }

    /**
     * Each call returns a new one-element array, so callers never share extractor instances.
     */
    fun createExtractors(): Array<Extractor> {
        return arrayOf<Extractor>(FormatExtractor())
    }

    /**
     * The URI and response headers are ignored, so every source gets the same extractor.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> {
        return createExtractors()
    }

    /**
     * Components are passed through unchanged, with no filtering or wrapping.
     */
    override fun process(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    /**
     * The input fraction goes straight to Transition.a and its result is returned as is.
     */
    override fun getInterpolation(value: Float): Float {
        return Transition.a(value)
    }

    /**
     * Always returns false, whatever the five arguments are.
     */
    override fun test(i: Int, i2: Int, i3: Int, i4: Int, i5: Int): Boolean {
        return false
    }

    /**
     * Only logs the tab and its position; no text or icon is set on the tab.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        Timber.d("$tab $position")
    }

    /**
     * The parameters are ignored, and the returned task is already complete with a null result.
     */
    override fun then(consent: ConfigFetchParams?): Task<Void> {
        return Tasks.forResult(null)
    }

    override fun then(task: Task<Any?>): Any? {
        when (type) {
            24 -> {
                // Reading task.result throws if the task failed, so this branch only continues for
                // a successful lookup.
                var result: Document? = task.result as Document
                // A found document is returned as is, and a confirmed missing document becomes
                // null. Any other state means the cache could not answer, so it is reported as
                // UNAVAILABLE.
                if (!result!!.isFoundDocument()) {
                    if (!result.isNoDocument()) {
                        throw FirebaseFirestoreException(
                            "Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)",
                            FirebaseFirestoreException.Code.UNAVAILABLE
                        )
                    }
                    result = null
                }
                return result
            }
            else -> {
                if (task.isSuccessful) {
                    return task.result as Void?
                }
                var exception = task.exception
                // gRPC status exceptions, whether checked or unchecked, are first converted from
                // their status so the check below can catch the Firestore form.
                if (exception is StatusException) {
                    exception = RemoteUtil.exceptionFromStatus(exception.status)
                } else if (exception is StatusRuntimeException) {
                    exception = RemoteUtil.exceptionFromStatus(exception.status)
                }
                if (exception is FirebaseFirestoreException) {
                    throw exception
                }
                // Any other failure is wrapped with code UNKNOWN: an IOException("x") becomes
                // FirebaseFirestoreException("x", UNKNOWN, cause), and a null message becomes the
                // empty string.
                throw FirebaseFirestoreException(exception?.message ?: "", FirebaseFirestoreException.Code.UNKNOWN, exception)
            }
        }
    }

    override fun invoke(listener: w_2.c_2) {
        // Type 7 calls the listener's e, and every other type calls its n.
        when (type) {
            7 -> {
                listener.e()
            }
            else -> {
                listener.n()
            }
        }
    }

    override fun onSuccess(manager: io.grpc.a_2) {
        manager.b()
    }
}
