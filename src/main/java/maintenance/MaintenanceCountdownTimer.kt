package maintenance

import android.os.CountDownTimer

/**
 * Counts down millisInFuture in one-second ticks, posting the minutes and seconds left to the
 * view model; at the end it asks for the deploy state to be checked.
 */
class MaintenanceCountdownTimer(
    private val viewModel: MaintenanceViewModel,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val totalSeconds = millisUntilFinished / 1000
        viewModel.timeLeft.postValue(Pair(totalSeconds / 60, totalSeconds % 60))
    }

    override fun onFinish() {
        viewModel.timeLeft.postValue(Pair(0L, 0L))
        viewModel.deployState.postValue(true)
    }
}
