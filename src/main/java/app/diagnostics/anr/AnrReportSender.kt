package app.diagnostics.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import org.json.JSONArray
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
Facebook Anr detection implementation
  AnrMonitor - checks processes in error state using ActivityManager.
      Creates JSONArray string representing the main thread stack trace and compares it with the previously saved string.
      If it differs, creates an InstrumentData report.
  AnrReportSender - loads valid reports, sorts them and sends at most 5 of them.
      On success, deletes reports.
**/
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrReportSender {
    private val isSending = AtomicBoolean(false)

    @VisibleForTesting
    fun sendReports() {
        // Nothing is sent when v5.a_2.b reports true for this class.
        if (v5.a_2.b(AnrReportSender::class.java)) {
            return
        }
        try {
            // Also returns early when q5.c0_2.x() is true.
            if (q5.c0_2.x()) {
                return
            }

            val reportsDirectory = s5.d_2.b()
            val files: Array<File?> =
                (reportsDirectory?.listFiles(s5.c_2()) ?: arrayOfNulls<File>(0))
            val reports: MutableList<InstrumentData> = ArrayList(files.size)
            for (file in files) {
                reports.add(InstrumentData(file!!))
            }
            val validReports: MutableList<InstrumentData> = ArrayList()
            for (report in reports) {
                // Only reports passing b() are sent.
                if (report.b()) {
                    validReports.add(report)
                }
            }
            val sortedReports = ArrayList(validReports).sortedWith(ReportComparator(0))
            val reportsJsonArray = JSONArray()
            val maximumReportsCount = 5
            val reportCountLimit: Int = maximumReportsCount
            val actualReportCount = sortedReports.size
            val upperBound: Int = min(actualReportCount, reportCountLimit)
            // At most five sorted reports go into the array, for example eight valid reports send
            // the first five.
            for (i in 0 until upperBound) {
                reportsJsonArray.put(sortedReports.get(i))
            }
            // The callback receives every sorted report, including any beyond the first five.
            val callback = ReportCallback(sortedReports, 0)
            s5.d_2.f("anr_reports", reportsJsonArray, callback)
        } catch (e: Throwable) {
            v5.a_2.a(AnrReportSender::class.java, e)
        }
    }
}
