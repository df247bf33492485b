/*
 * Supplies stateless implementations of many small interfaces, with the id given at construction
 * selecting the branch in getInterpolation, h, apply, e and parseJson. The apply branches turn
 * SQLite cursors into a single long, a list of event contexts or one concatenated byte array. The
 * e branches rebuild media, playback and caption objects from Bundles, using fixed default values
 * for absent keys. The remaining methods pick extractors, log network messages, read the installer
 * package and look up an optional extractor by reflection.
 */
package androidx.constraintlayout.core.state

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.d0_2
import com.google.android.exoplayer2.q_2
import com.google.android.exoplayer2.u_2
import com.google.common.collect.ImmutableList
import com.google.firebase.FirebaseCommonRegistrar
import crash.CrashShieldHandler
import extractor.Extractor
import extractor.ExtractorLoader
import extractor.ExtractorsFactory
import formats.StreamExtractor
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import json.ReportJsonParser
import logging.AppLogger
import okhttp3.logging.HttpLoggingInterceptor
import persistence.EventStore
import priority.PriorityMapping
import sdk.SdkSettings
import tasks.SdkTask
import text.Caption
import text.CaptionGroup
import transport.EventContext
import transport.SimpleEventContext
import util.BundleLists
import util.Checks
import util.Consumer
import versions.VersionComponent

// One adapter for several component interfaces; id selects the behaviour where a method is shared.
class ComponentAdapter(val id: Int) : Interpolator, HttpLoggingInterceptor.Logger, FeatureManager.a_2,
        EventStore.Listener, com.google.android.exoplayer2.f_2.a_2, ExtractorLoader.Extension.ConstructorProvider,
        ExtractorsFactory, Consumer, VersionComponent.VersionExtractor, ReportJsonParser.ObjectParser {
    override fun createExtractors(
            uri: Uri?,
            responseHeaders: MutableMap<String, MutableList<String>>?
    ): Array<Extractor> {
        // The uri and response headers are ignored, so every call gets the same single-extractor
        // layout as getDefaultExtractors.
        return this.getDefaultExtractors()
    }

    override fun getInterpolation(input: Float): Float {
        // Only id 0 uses Transition.d. Every other id, including unknown ones, falls through to
        // Transition.e.
        if (this.id == 0) {
            return Transition.d(input)
        }
        return Transition.e(input)
    }

    override fun h(on: Boolean) {
        // When switched on, id 3 only sets the global featureEnabled flag, and other ids submit
        // SdkTask(2) to the SDK executor. Switching off does nothing in either branch.
        if (this.id != 3) {
            if (on) {
                // If ModelManager is flagged as crashing, no task is created or scheduled.
                if (CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                    return
                }
                try {
                    val task: SdkTask = SdkTask(2)
                    try {
                        SdkSettings.getExecutor().execute(task)
                    } catch (e: Exception) {
                        // a task that cannot be scheduled is skipped
                    }
                } catch (throwable: Throwable) {
                    // Throwables from building the task are reported against ModelManager instead
                    // of reaching the caller.
                    CrashShieldHandler.handleThrowable(ModelManager::class.java, throwable)
                }
            }
        } else if (on) {
            SdkSettings.featureEnabled = true
        }
    }

    override fun apply(p1: Any?): Any? {
        // Id 5 reads one long, id 6 builds event contexts, and any other id concatenates blobs.
        if (this.id != 5) {
            if (this.id != 6) {
                // Concatenates the blobs of all rows into one array.
                val cursor: Cursor = p1 as Cursor
                // The first pass collects the blobs and sums their lengths, so the result is
                // allocated once. Blobs of 3 and 5 bytes give an 8-byte array filled at offsets 0
                // and 3. An empty cursor gives a zero-length array.
                var j: Int = 0
                val listcomp: ArrayList<ByteArray> = ArrayList<ByteArray>()
                while (cursor.moveToNext()) {
                    val cursor2: ByteArray = cursor.getBlob(0)
                    listcomp.add(cursor2)
                    j = j + cursor2.size
                }
                val cursor3: ByteArray = ByteArray(j)
                var i: Int = 0
                for (l in 0 until listcomp.size) {
                    val cursor4: ByteArray = listcomp.get(l)
                    System.arraycopy(cursor4, 0, cursor3, i, cursor4.size)
                    i = i + cursor4.size
                }
                return cursor3
            } else {
                val cursor5: Cursor = p1 as Cursor
                val arrayList: ArrayList<Any?> = ArrayList<Any?>()
                while (cursor5.moveToNext()) {
                    // Column 0 is not read. Columns 1, 2 and 3 become the name, the priority and
                    // the extras.
                    val builder: SimpleEventContext.Builder = EventContext.builder()
                    builder.setName(cursor5.getString(1))
                    builder.setPriority(PriorityMapping.valueOf(cursor5.getInt(2)))
                    val string: String? = cursor5.getString(3)
                    // A null column 3 leaves extras null. Otherwise the text is Base64-decoded
                    // with flags 0, the default mode.
                    builder.extras = if (string == null) null else Base64.decode(string, 0)
                    arrayList.add(builder.build())
                }
                return arrayList
            }
        } else {
            val cursor6: Cursor = p1 as Cursor
            // Only the first row is read, and an empty cursor yields 0L rather than null.
            return if (cursor6.moveToNext()) {
                cursor6.getLong(0)
            } else {
                0L
            }
        }
    }

    override fun log(message: String) {
        val forest: AppLogger.Forest = AppLogger.forest
        // The tag is set on the shared forest before every message, so each line logged here
        // carries NetworkLayer.
        forest.setTag("NetworkLayer")
        forest.logDebug(message)
    }

    override fun e(bundle: Bundle): com.google.android.exoplayer2.f_2 {
        // Ids 8, 9 and 11 each rebuild their own type. Every other id takes the caption-group
        // path.
        when (this.id) {
            // Each missing long or float falls back to a fixed sentinel default instead of zero.
            8 -> return q_2.e_2(
                    bundle.getLong(q_2.e_2.a(0), -9223372036854775807L),
                    bundle.getLong(q_2.e_2.a(1), -9223372036854775807L),
                    bundle.getLong(q_2.e_2.a(2), -9223372036854775807L),
                    bundle.getFloat(q_2.e_2.a(3), -3.4028235E38f),
                    bundle.getFloat(q_2.e_2.a(4), -3.4028235E38f)
            )
            9 -> {
                // Key "0" (0 in base 36) must hold 1 or checkArgument rejects the bundle. An
                // absent key "1", or a stored -1.0, selects the no-argument constructor.
                Checks.checkArgument(bundle.getInt(Integer.toString(0, 36), -1) == 1)
                val value: Float = bundle.getFloat(Integer.toString(1, 36), -1.0f)
                return if (value == -1.0f) u_2() else u_2(value)
            }
            11 -> {
                val mediaItemBundle: Bundle? = bundle.getBundle(d0_2.c_2.b(1))
                // Nested bundles are decoded through their own o.e, and an absent bundle leaves
                // the field null.
                val mediaItem: q_2? = if (mediaItemBundle != null) q_2.o.e(mediaItemBundle) as q_2 else null
                val startTimeMs: Long = bundle.getLong(d0_2.c_2.b(2), -9223372036854775807L)
                val windowStartTimeMs: Long = bundle.getLong(d0_2.c_2.b(3), -9223372036854775807L)
                val offsetMs: Long = bundle.getLong(d0_2.c_2.b(4), -9223372036854775807L)
                val seekable: Boolean = bundle.getBoolean(d0_2.c_2.b(5), false)
                val dynamic: Boolean = bundle.getBoolean(d0_2.c_2.b(6), false)
                val liveBundle: Bundle? = bundle.getBundle(d0_2.c_2.b(7))
                val liveConfiguration: q_2.e_2? = if (liveBundle != null) q_2.e_2.o.e(liveBundle) as q_2.e_2 else null
                val placeholder: Boolean = bundle.getBoolean(d0_2.c_2.b(8), false)
                val defaultPositionUs: Long = bundle.getLong(d0_2.c_2.b(9), 0L)
                val durationUs: Long = bundle.getLong(d0_2.c_2.b(10), -9223372036854775807L)
                val firstIndex: Int = bundle.getInt(d0_2.c_2.b(11), 0)
                val lastIndex: Int = bundle.getInt(d0_2.c_2.b(12), 0)
                val positionUs: Long = bundle.getLong(d0_2.c_2.b(13), 0L)
                val window: d0_2.c_2 = d0_2.c_2()
                window.c(d0_2.c_2.A, mediaItem, null, startTimeMs, windowStartTimeMs, offsetMs, seekable, dynamic,
                        liveConfiguration, defaultPositionUs, durationUs, firstIndex, lastIndex, positionUs)
                // placeholder is not among c's arguments, so it is set on the window after c runs.
                window.t = placeholder
                return window
            }
            else -> {
                val parcelables: ArrayList<Bundle>? = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                // A missing list under key "0" gives an empty list. A missing time under key "1"
                // reads as 0, the default of getLong without a fallback.
                val list: ImmutableList<Caption> = if (parcelables == null) ImmutableList.t<Caption>()
                        else BundleLists.fromBundles(Caption.CREATOR, parcelables)
                val time: Long = bundle.getLong(Integer.toString(1, 36))
                return CaptionGroup(time, list)
            }
        }
    }

    override fun accept(value: Any?) {
        (value as com.google.android.exoplayer2.source.p_2.b_2).b.release()
    }

    @Throws(IOException::class)
    override fun parseJson(reader: JsonReader): Any? {
        // Id 21 uses the nested parser, and every other id uses the flat one.
        if (this.id != 21) {
            return ReportJsonParser.parse(reader)
        } else {
            return ReportJsonParser.parseNested(reader)
        }
    }

    fun getDefaultExtractors(): Array<Extractor> {
        // Each call allocates a new StreamExtractor, so no two returned arrays share an instance.
        val extractor: Extractor = StreamExtractor()
        return arrayOf(extractor)
    }

    override fun getInstallerSource(context: Context?): String {

        // The non-null assertion throws NullPointerException for a null context. A null installer
        // name becomes the empty string.
        val installingPackageName: String? = context!!.packageManager.getInstallerPackageName(context.packageName)

        return if (installingPackageName != null)
            FirebaseCommonRegistrar.a(installingPackageName)
        else ""
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
            InvocationTargetException::class)
    override fun getFlacExtractorConstructor(): Constructor<out Extractor?>? {
        // The classes are resolved by name at run time, so they need not be present when this code
        // is built. Comparing with true means a null or false result from the static isAvailable
        // call returns null, while an absent class throws ClassNotFoundException.
        if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null as Any?)) {
            // Returns the extractor's constructor that takes a single int.
            return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor(*arrayOf<Class<Int>>(Int::class.java))
        }
        return null
    }
}
