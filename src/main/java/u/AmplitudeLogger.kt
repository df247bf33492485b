/*
 * Adapts the Amplitude Logger interface to Android's Log under the tag "Amplitude", writing at
 * info, error or warning level, with each write gated by comparing the fixed logMode against that
 * level.
 */
package u

import android.util.Log
import com.amplitude.common.Logger

class AmplitudeLogger : Logger {
    val logMode: Logger.LogMode = Logger.LogMode.INFO
    val tag: String = "Amplitude"

    /**
     * Takes no message: it always writes the same opt-out notice.
     */
    override fun a() {
        if (logMode <= Logger.LogMode.INFO) {
            Log.i(tag, "Skip event for opt out config.")
        }
    }

    override fun b(message: String) {
        if (logMode <= Logger.LogMode.ERROR) {
            Log.e(tag, message)
        }
    }

    override fun c(message: String) {
        if (logMode <= Logger.LogMode.WARN) {
            Log.w(tag, message)
        }
    }

    companion object {
        @JvmField
        val instance = AmplitudeLogger()
    }
}
