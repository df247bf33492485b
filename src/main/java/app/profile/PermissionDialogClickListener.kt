/*
 * Routes a dialog button click, with the dialog and button identifier, to the supplied lambda.
 */
package app.profile

import android.content.DialogInterface

class PermissionDialogClickListener(val handler: (DialogInterface, Int) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler(dialog, which)
    }
}
