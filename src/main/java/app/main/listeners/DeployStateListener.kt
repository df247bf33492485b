/*
 * Watches a Firestore query and reads deploy_state from its first document. When the remote flag
 * is true and the locally stored flag is false, it shows the maintenance dialog. When the remote
 * flag is false, it resets the local flag to false. Null or empty snapshots are ignored.
 */
package app.main.listeners

import com.telraren.ui.activities.MainActivity
import com.telraren.ui.maintenance.MaintenanceDialogFragment
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import timber.log.Timber

/**
 * Listener for Firestore deploy state changes.
 *
 * @property activity Reference to MainActivity for checking maintenance mode and launching activities
 */
internal class DeployStateListener(
    private val activity: MainActivity
) : EventListener<QuerySnapshot> {

    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (value != null && !value.isEmpty) {
            try {
                // Only the first document is read. A missing field counts as false, and a failed
                // read is logged by the catch below.
                val b = value.documents.first().getBoolean("deploy_state") ?: false

                // A true local flag suppresses the dialog. This listener only ever writes false to
                // that flag.
                if (b && !activity.homeViewModel.prefsDataSource.getPrefs()
                        .getBoolean("deploy_state", false)
                ) {
                    MaintenanceDialogFragment().show(activity.supportFragmentManager, "MaintenanceDialogFragment")
                }
                if (!b) {
                    activity.homeViewModel.prefsDataSource.putBoolean("deploy_state", false)
                }
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }
}
