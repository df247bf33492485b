package com.telraren.events.details

import com.telraren.events.view.GetCoinsDialog

/**
 * Action for get coins click event. Opens coin info dialog.
 */
internal class GetCoinsAction(
    private val fragment: EventDetailsFragment
) : (() -> Unit) {

  override fun invoke() {
    val listener = GetCoinsLoginListener(fragment)
    val dialog = GetCoinsDialog()
    dialog.callback = listener
    // Shown through childFragmentManager, so the dialog belongs to this fragment.
    dialog.show(fragment.childFragmentManager, null)
  }
}
