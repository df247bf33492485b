package app.input

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Refuses to start the text selection action mode, so no copy/paste bar appears.
 */
class NoOpActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
}
