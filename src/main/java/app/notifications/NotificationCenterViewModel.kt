package app.notifications

import androidx.lifecycle.ViewModel
import com.telraren.repositories.TelrarenRepository

/**
 * Holds the repository the notification center pages its history from; injected before use.
 */
class NotificationCenterViewModel : ViewModel() {

    lateinit var telrarenRepository: TelrarenRepository
}
