package app.vibration

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

object VibrationEffects {
    /** The short buzz that goes with a shake of a rejected field. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun shortEffect(): VibrationEffect = VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE)
}
