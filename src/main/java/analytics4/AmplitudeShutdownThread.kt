package analytics4

import com.amplitude.android.Amplitude
import com.amplitude.android.Timeline

/**
 * Cancels the event channel of the Amplitude timeline when run.
 */
class AmplitudeShutdownThread(val amplitude: Amplitude) : Thread() {
    /**
     * The cast throws ClassCastException unless the timeline is a com.amplitude.android Timeline.
     */
    override fun run() {
        (amplitude.timeline as Timeline).eventMessageChannel.cancel()
    }
}
