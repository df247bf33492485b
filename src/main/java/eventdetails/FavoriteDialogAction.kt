package eventdetails

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.telraren.events.details.EventDetailsFragment

/** The permission dialog's settings button: opens this app's system settings page. */
class FavoriteDialogAction(private val fragment: EventDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = fragment.requireContext()
        fragment.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }
}
