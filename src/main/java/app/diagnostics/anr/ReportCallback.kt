/*
 * Handles a Graph request response in one of two ways chosen by kind. Kind 0 treats target as the
 * list of submitted ANR reports and deletes their files after a successful reply. Any other kind
 * passes the response to DeviceAuthDialog.x, with target as the dialog.
 */
package app.diagnostics.anr

import com.facebook.GraphRequest
import com.facebook.internal.instrument.InstrumentData
import com.facebook.login.DeviceAuthDialog
import org.json.JSONException

internal class ReportCallback(private val target: Any, private val kind: Int) : GraphRequest.b_2 {
    override fun b(response: b5.o_2) {
        when (kind) {
            0 -> {
                val validReportFiles = target as List<InstrumentData>
                if (v5.a_2.b(AnrReportSender::class.java)) {
                    return
                }
                try {
                    try {
                        // A non-null response.c ends the callback here, so every report file stays
                        // on disk.
                        if (response.c != null) {
                            return
                        }
                        val json = response.d
                        // getBoolean throws JSONException when "success" is absent, and the inner
                        // catch swallows it, which again keeps all files.
                        if (json != null && json.getBoolean("success")) for (report in validReportFiles) s5.d_2.a(
                            report.a
                        )
                    } catch (exception: JSONException) {
                        // no-op
                    }
                } catch (e: Throwable) {
                    v5.a_2.a(AnrReportSender::class.java, e)
                }
            }

            else -> {
                DeviceAuthDialog.x(target as DeviceAuthDialog, response)
            }
        }
    }
}
