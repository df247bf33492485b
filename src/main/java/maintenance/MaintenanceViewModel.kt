package maintenance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telraren.datasource.PrefsDataSource

/**
 * State of the maintenance screen. The countdown lives here so it outlives the dialog; prefsDataSource
 * is injected before use.
 */
class MaintenanceViewModel : ViewModel() {

    lateinit var prefsDataSource: PrefsDataSource

    var countDownTimer: MaintenanceCountdownTimer? = null

    /** Minutes and seconds left of the countdown. */
    val timeLeft = MutableLiveData<Pair<Long, Long>>()

    /** Set when a countdown ends, so the deploy state is read again. */
    val deployState = MutableLiveData<Boolean>()
}
