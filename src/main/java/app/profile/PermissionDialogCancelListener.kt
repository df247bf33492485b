/*
 * Hands the dialog and the pressed button's identifier to the lambda given at construction.
 */
package app.profile

import android.content.DialogInterface

class PermissionDialogCancelListener(val handler: (DialogInterface, Int) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int)
    {
        handler(dialog, which)
    }
}
