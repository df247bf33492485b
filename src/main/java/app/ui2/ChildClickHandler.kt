package app.ui2

import android.view.View

/**
 * Receives a click on a RecyclerView row: the row's adapter position and its view.
 */
fun interface ChildClickHandler {
    fun onChildClick(position: Int, view: View)
}
