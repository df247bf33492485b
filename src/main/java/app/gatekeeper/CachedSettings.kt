/*
 * Wraps one backing object whose runtime type decides which members work. A settings cache File
 * serves getCachedSettings, an AssetManager serves open, an AtomicLong serves increment and a
 * CacheEntry serves entryAt. The constructor used therefore fixes which calls succeed. Any other
 * member cast fails with ClassCastException, except in getCachedSettings, which catches it, logs
 * it and returns null. The remaining Source, Clock and Scheduler overrides return constants that
 * describe a single fixed entry at index 0.
 */
package app.gatekeeper

import android.content.res.AssetManager
import android.util.Log
import com.google.firebase.crashlytics.internal.common.CommonUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kd.Clock
import m8.Source
import n8.CacheEntry
import org.json.JSONObject
import rd.Scheduler
import te.Durations
import ue.ExpiringValue
import ya.FileLocator

/**
 * Holds a single backing value shared by several roles; each member casts it to the type it needs.
 */
class CachedSettings(private val settingsJson: Any) : Source, Clock, Scheduler {

    /**
     * Reads the whole cache file as text and parses it as one JSON object. Returns null when the
     * file is missing, or when the cast, the read or the parse throws, and logs the exception in
     * that case.
     */
    fun getCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null as Throwable?)
        }
        var fis: FileInputStream? = null
        try {
            val settingsCacheFile = settingsJson as File
            if (settingsCacheFile.exists()) {
                fis = FileInputStream(settingsCacheFile)
                val settingsJson = JSONObject(CommonUtils.streamToString(fis))
                return settingsJson
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v(
                        "FirebaseCrashlytics",
                        "Settings file does not exist.",
                        null as Throwable?
                    )
                }
                return null
            }
        } catch (ex: Exception) {
            Log.e(
                "FirebaseCrashlytics",
                "Failed to fetch cached settings",
                ex
            )
        } finally {
            // Runs on every path, including both early returns, so an opened stream is always
            // released.
            CommonUtils.closeOrLog(fis, "Error while closing settings cache file.")
        }
        return null
    }

    // 5 backs a counter, 7 an expiring value in minutes, anything else a concurrent map
    constructor(kind: Int) : this(
        when (kind) {
            5 -> AtomicLong()
            7 -> ExpiringValue(Durations.DEFAULT, TimeUnit.MINUTES)
            else -> ConcurrentHashMap<Any, Any>()
        }
    )

    /**
     * Builds the settings cache File under the locator's files directory, which is the object
     * getCachedSettings expects.
     */
    constructor(context: FileLocator) : this(
        File(
            context.filesDir,
            "com.crashlytics.settings.json",
        )
    )

    constructor(timeUnit: TimeUnit) : this(
        ExpiringValue(
            Durations.DEFAULT,
            timeUnit,
        )
    )

    override fun startOf(index: Long): Long = 0L

    /**
     * Since startOf is fixed at 0, the one entry spans the whole total; for total 500 it lasts
     * 500.
     */
    override fun durationOf(index: Long, total: Long): Long = total

    override fun open(path: String): InputStream? {
        // Drops the first character, so "/x.json" is opened as "x.json" relative to the asset
        // root.
        val assetPath = path.substring(1)
        return try {
            (settingsJson as AssetManager).open(assetPath)
        } catch (e: IOException) {
            // An asset that cannot be opened yields null rather than an exception.
            null
        }
    }

    override fun firstAvailableIndex(total: Long, now: Long): Long = 0L

    // Sentinel value, Long.MIN_VALUE + 1
    override fun nextAvailableTime(total: Long, now: Long): Long = -9223372036854775807L

    override fun entryAt(index: Long): CacheEntry = settingsJson as CacheEntry

    override fun increment() {
        (settingsJson as AtomicLong).getAndAdd(1L)
    }

    override fun indexAt(position: Long, total: Long): Long = 0L

    override fun isFixed(): Boolean = true

    override fun firstIndex(): Long = 0L

    /**
     * Reports exactly one entry, matching the single index 0 from firstIndex and indexAt.
     */
    override fun count(total: Long): Long = 1L

    override fun availableCount(total: Long, now: Long): Long = 1L
}
