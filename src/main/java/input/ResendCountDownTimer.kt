package input

import android.os.CountDownTimer
import com.telraren.ui.onboarding.views.InfoResendCodeButton

/**
 * One-minute countdown of [view]: each second shows the remaining seconds as two digits, and at the
 * end the resend action is enabled.
 */
class ResendCountDownTimer(val view: InfoResendCodeButton) : CountDownTimer(60_000L, 1_000L) {

    override fun onTick(millisUntilFinished: Long) {
        view.seconds = String.format("%02d", millisUntilFinished / 1000)
        view.invalidate()
    }

    override fun onFinish() {
        view.resendEnabled = true
        view.invalidate()
    }
}
