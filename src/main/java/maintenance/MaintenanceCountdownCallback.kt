/*
 * Reacts to Firestore snapshot updates for the maintenance dialog, reading only the first
 * document. While its deploy_state is true, the view model's countdown is restarted. Otherwise the
 * app is reinitialised and the dialog is closed.
 */
package maintenance

import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.maintenance.MaintenanceDialogFragment
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class MaintenanceCountdownCallback(val fragment: MaintenanceDialogFragment) : EventListener<QuerySnapshot> {

    override fun onEvent(querySnapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // A null snapshot, as when e is set, or an empty one changes nothing.
        if (querySnapshot != null && !querySnapshot.isEmpty) {
            try {
                val document = querySnapshot.documents.first() as DocumentSnapshot
                // A missing or null deploy_state counts as false and ends maintenance.
                val isMaintenance = document.getBoolean("deploy_state") ?: false
                if (isMaintenance) {
                    val viewModel = fragment.maintenanceViewModel
                    // Cancelling first leaves only the new timer running after each update. 1000 *
                    // 600L is 600,000, and the L makes it a Long.
                    viewModel.countDownTimer?.cancel()
                    viewModel.countDownTimer = null
                    viewModel.countDownTimer = MaintenanceCountdownTimer(viewModel, 1000 * 600L)
                    viewModel.countDownTimer!!.start()
                } else {
                    (fragment.appViewModel.value as AppViewModel).init()
                    // The maintenance screen is a dialog over the app: it closes as the app starts again.
                    fragment.dismiss()
                }
            } catch (e: Exception) {
            }
        }
    }
}
