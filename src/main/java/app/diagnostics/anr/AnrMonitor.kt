package app.diagnostics.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import org.json.JSONArray
import java.util.concurrent.Executors

/**
Facebook Anr detection implementation
  AnrMonitor - checks processes in error state using ActivityManager.
      Creates JSONArray string representing the main thread stack trace and compares it with the previously saved string.
      If it differs, creates an InstrumentData report.
  AnrReportSender - loads valid reports, sorts them and sends at most 5 of them.
      On success, deletes reports.
**/
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrMonitor {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val appUid = Process.myUid()
    private val sendQueue = c5.a_2(3)
    private var lastStackTrace = ""

    @VisibleForTesting
    fun checkProcessErrors(manager: ActivityManager) {
        // Nothing is checked when v5.a_2.b reports true for this class.
        if (v5.a_2.b(AnrMonitor::class.java)) {
            return
        }
        try {
            // A null list means no process is in an error state.
            val processesInErrorState = manager.processesInErrorState ?: return
            for (info in processesInErrorState) {
                // Only not-responding errors for this app's own uid are reported; other processes
                // are ignored.
                if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                    && info.uid == appUid
                ) {
                    val thread = Looper.getMainLooper().thread
                    // The main thread stack becomes a JSON array string, used both as the report
                    // body and as the duplicate check.
                    var stackTraceJson = JSONArray()
                    for (e in thread.stackTrace) {
                        stackTraceJson.put(e.toString())
                    }
                    val json = stackTraceJson.toString()
                    // An identical stack seen on consecutive checks is reported once;
                    // lastStackTrace changes only when s5.d_2.d also accepts the thread.
                    if (json != lastStackTrace && s5.d_2.d(thread)) {
                        lastStackTrace = json
                        val shortMsg = info.shortMsg
                        val request = InstrumentData(shortMsg, json)
                        request.c()
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable goes to v5.a_2.a instead of propagating.
            v5.a_2.a(AnrMonitor::class.java, e)
        }
    }
}
